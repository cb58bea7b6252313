package app.bridge

import app.databinding.ChooseTimerPomodoroBinding
import app.timer.ItemSelectListener
import com.solviria.offscreen.focus.itemview.StepFocusSettingItemView

/**
 * The pomodoro ruler's listener in ChooseTimerFragment: a value picked on the ruler goes to the
 * panel's duration stepper without the stepper turning the ruler again. The ruler also writes the
 * panel's time text through [binding].
 */
class PomodoroItemSelectListener(val binding: ChooseTimerPomodoroBinding) : ItemSelectListener {
    override fun onItemSelected(value: Int) {
        (binding.duration as StepFocusSettingItemView).setStepWithoutListen(value)
    }
}
