package app.timelineevents

/**
 * The timeline has changed.
 */
class TimeLineUpdateEvent
