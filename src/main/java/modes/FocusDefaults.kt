package modes

import app.lifecycle.StringResources
import com.solviria.offscreen.R
import mode.FocusMode

/**
 * The focus modes offered, the one used when none is stored, and their display names.
 */
object FocusDefaults {

    @JvmField
    val focusModes: List<FocusMode> = FocusMode.values().toList()

    @JvmField
    val default: FocusMode = FocusMode.normal

    /** The mode a stored name stands for; an unknown name is the default. */
    @JvmStatic
    fun modeOf(name: String?): FocusMode = focusModes.firstOrNull { it.name == name } ?: default

    @JvmStatic
    fun getModeName(mode: FocusMode): String = StringResources.getString(
        when (mode) {
            FocusMode.normal -> R.string.focus_mode_normal
            FocusMode.strict -> R.string.focus_mode_strict
        }
    )

    /** The display name of a stored mode name (FocusConfig's "focusMode", Focus.modeString). */
    @JvmStatic
    fun getModeName(name: String?): String = getModeName(modeOf(name))

    @JvmStatic
    fun modeLabel(name: String?): String = getModeName(name)
}
