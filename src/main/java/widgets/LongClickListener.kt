package widgets

/**
 * Told by FocusStopButton when a long press starts (the button has grown and its ring starts
 * filling) and when the ring is full.
 */
interface LongClickListener {
    fun onStartLongClick()
    fun onFinishLongClick()
}
