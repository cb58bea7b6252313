package events

/**
 * The night-owl notification type has changed.
 */
class NightNotifyTypeUpdateEvent
