package app.daily

/**
 * The daily data has changed.
 */
class DailyDataEvent
