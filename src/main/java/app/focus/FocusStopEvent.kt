package app.focus

/**
 * A focus has stopped.
 */
class FocusStopEvent(val jumpToResultPage: Boolean, val isSuccess: Boolean)
