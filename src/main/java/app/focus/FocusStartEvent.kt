package app.focus

/**
 * A focus has started.
 */
class FocusStartEvent
