package app.focus

/**
 * Posted when the focusing page is destroyed.
 */
class FocusActivityDestroyEvent
