package events

/**
 * A night-owl reminder setting has changed; timeGap is the value shown.
 */
class NightOwlReminderNotifyUpdateEvent(val timeGap: Long)
