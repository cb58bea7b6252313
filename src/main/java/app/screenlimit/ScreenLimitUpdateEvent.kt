package app.screenlimit

/**
 * The daily screen time limit has changed.
 */
class ScreenLimitUpdateEvent(val limitMillis: Long)
