package app.focusevents

/**
 * A focus record was added.
 */
class CreateNewFocusEvent
