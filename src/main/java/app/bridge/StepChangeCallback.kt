package app.bridge

import com.solviria.offscreen.focus.chooseTimer.CountdownChooseTimeView
import widgets.StepChangeListener

/**
 * A stepper's listener by [kind]: 15 is the countdown chooser's duration stepper, which turns its
 * wheels to the new number of minutes.
 */
class StepChangeCallback(private val kind: Int, private val target: Any) : StepChangeListener {
    override fun onStepChanged(value: Int) {
        when (kind) {
            15 -> (target as CountdownChooseTimeView).updateMinute(value, false)
        }
    }
}
