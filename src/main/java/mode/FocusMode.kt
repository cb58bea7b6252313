package mode

/**
 * How a focus session treats the user: [normal] counts the time; [strict] also limits pauses
 * (FocusConfig's pauseCount and pauseDuration) and counts leaving the app as an interruption.
 * The names are what FocusConfig stores under "focusMode".
 */
enum class FocusMode {
    normal,
    strict,
}
