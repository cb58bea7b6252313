package app.timer

/**
 * Told the value picked on PomodoroChooseTimeView's ruler.
 */
fun interface ItemSelectListener {
    fun onItemSelected(value: Int)
}
