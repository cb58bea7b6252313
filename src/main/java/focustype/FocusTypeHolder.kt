package focustype

import app.lifecycle.StringResources
import app.timer.TimerType
import com.solviria.offscreen.R

/**
 * The display name of a timer type as stored in Tag.typeString and Focus.typeString
 * ("pomodoro", "countdown", "addtime"); any other text is shown as it is.
 */
object FocusTypeHolder {

    @JvmStatic
    fun translate(typeString: String?): String = when (typeString) {
        "pomodoro" -> StringResources.getString(R.string.timer_pomodoro)
        "countdown" -> StringResources.getString(R.string.timer_countdown)
        "addtime" -> StringResources.getString(R.string.timer_addtime)
        else -> typeString ?: ""
    }

    @JvmStatic
    fun localize(typeString: String?): String = translate(typeString)

    /** The timer type a new tag starts with (SeedDataAction's name for it). */
    @JvmStatic
    val current: TimerType = TimerType.countdown
}
