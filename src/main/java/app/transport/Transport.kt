package app.transport

import app.callbacks.ScheduleCallback
import app.sessions.SessionEvent

/**
 * Copies of Google datatransport's pieces that the copied session publisher uses: the factory (getTransport), a
 * transport (schedule), the payload encoding, an event with its priority. Nothing is sent here.
 */
interface EventTransportFactory {
    fun getTransport(name: String, encoding: PayloadEncoding, transformer: Any): EventTransport
}

interface EventTransport {
    fun schedule(event: TransportEvent, callback: ScheduleCallback)
}

class PayloadEncoding(val name: String)

class TransportEvent(val payload: SessionEvent, val priority: EventPriority)

typealias EventPriority = E1.c_2
