/*
 * Turns a wheel pick into a total in minutes. Type 0 receives minutes, so hour 2 and minute 15
 * give 135; any other type receives hours and then calls onHourSelected.
 */
package app.timer

import com.solviria.offscreen.focus.chooseTimer.CountdownChooseTimeView

class CountdownValueListener(
    private val view: CountdownChooseTimeView,
    private val type: Int
) : (Int)->Unit {

    override fun invoke(p1: Int) {
        when(type) {
            0 -> view.setTime(view.hourScrollListener.lastValue*60+p1, true)
            else -> {
                view.setTime(view.minuteScrollListener.lastValue + p1*60, true)
                CountdownChooseTimeView.onHourSelected(view)
            }
        }
    }

}
