package app.timer

import androidx.recyclerview.widget.RecyclerView
import com.solviria.offscreen.focus.chooseTimer.CountdownChooseTimeView
import com.solviria.offscreen.focus.chooseTimer.PomodoroChooseTimeView

/**
 * What a picker does when its scrolling comes to rest: [kind] 1 keeps the countdown chooser off
 * 0:00 (CountdownChooseTimeView.adjustMinuteScroll); 2 picks the value under the pomodoro ruler's
 * middle. Other name: P0.PickerScrollListener.
 */
class PickerScrollListener(private val kind: Int, private val view: Any) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        when (kind) {
            1 -> CountdownChooseTimeView.adjustMinuteScroll(view as CountdownChooseTimeView)
            else -> (view as PomodoroChooseTimeView).selectCentredItem()
        }
    }
}
