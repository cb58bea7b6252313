package option

import app.datamanager.FocusConfig
import event.FocusPauseCountUpdateEvent
import event.FocusPauseDurationUpdateEvent
import org.greenrobot.eventbus.EventBus

/**
 * A focus settings picker's listener (the picked index of [data]): kind 0 stores the pause count
 * (FocusConfig "pauseCount"), kind 2 the pause duration in milliseconds ("pauseDuration"); each
 * posts its update event.
 */
class PauseCountListener(val kind: Int, val data: List<Number>) : (Int) -> Unit {
    override fun invoke(index: Int) {
        val editor = FocusConfig.DEFAULT.preferences.edit()
        if (kind == 0) {
            editor.putInt("pauseCount", data[index].toInt()).apply()
            EventBus.getDefault().post(FocusPauseCountUpdateEvent())
        } else {
            editor.putLong("pauseDuration", data[index].toLong()).apply()
            EventBus.getDefault().post(FocusPauseDurationUpdateEvent())
        }
    }
}
