package app.timer

/**
 * The kinds of timer a tag can have, by the name stored in Tag.typeString.
 */
enum class TimerType {
    pomodoro,
    countdown,
    addtime,
}
