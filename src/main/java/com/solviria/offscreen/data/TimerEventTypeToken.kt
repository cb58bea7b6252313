package com.solviria.offscreen.data

import com.google.gson.reflect.TypeToken
import com.solviria.offscreen.focus.event.TimerEvent

/**
 * The Gson type of the last timer event, stored as JSON under FocusConfig's "lastTimerEvent".
 */
class TimerEventTypeToken : TypeToken<TimerEvent>()
