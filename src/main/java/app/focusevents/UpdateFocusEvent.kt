package app.focusevents

/**
 * A focus record was changed.
 */
class UpdateFocusEvent
