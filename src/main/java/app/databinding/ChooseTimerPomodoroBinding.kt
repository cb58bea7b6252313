package app.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * The views of several layouts, told apart by [kind]: [POMODORO] the pomodoro panel of
 * fragment_choose_timer (ChooseTimerFragment, PomodoroChooseTimeView).
 */
class ChooseTimerPomodoroBinding private constructor(
    val kind: Int,
    private val root: View,
    private val views: Array<out View>
) : ViewBinding {

    /** POMODORO: the panel and its rows. */
    constructor(
        root: View, autoBreak: View, chooseTimeView: View, count: View, duration: View,
        longBreak: View, shortBreak: View, time: View, kind: Int
    ) : this(kind, root, arrayOf(autoBreak, chooseTimeView, count, duration, longBreak, shortBreak, time))

    override fun getRoot(): View = root

    // POMODORO: autoBreak, chooseTimeView, count, duration (stepper), longBreak, shortBreak, time (totalText)
    val autoBreak: View get() = views[0]
    val chooseTimeView: View get() = views[1]
    val count: View get() = views[2]
    val duration: View get() = views[3]
    val stepper: View get() = duration
    val longBreak: View get() = views[4]
    val shortBreak: View get() = views[5]
    val time: View get() = views[6]
    val totalText: View get() = time

    companion object {
        const val POMODORO = 2
    }
}
