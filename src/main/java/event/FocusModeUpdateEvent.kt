package event

import mode.FocusMode

/**
 * The focus mode setting has changed to focusMode.
 */
class FocusModeUpdateEvent(val focusMode: FocusMode)
