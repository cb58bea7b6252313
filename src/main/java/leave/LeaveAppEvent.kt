package leave

/**
 * The last started page of the app has stopped.
 */
class LeaveAppEvent(val type: Int)
