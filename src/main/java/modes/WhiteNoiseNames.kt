package modes

import app.lifecycle.StringResources
import com.solviria.offscreen.R

/**
 * Display names of the white noises, and which of them only pro users may play.
 */
object WhiteNoiseNames {

    /** Every white noise name, [FocusModeOff.off] first. */
    @JvmField
    val types: List<String> = FocusModeOff.values().map { it.name }

    private val proOnly = setOf(FocusModeOff.ocean, FocusModeOff.stream, FocusModeOff.fire, FocusModeOff.cafe)

    @JvmStatic
    fun isProOnly(type: String?): Boolean = proOnly.any { it.name == type }

    @JvmStatic
    fun getName(type: String?): String = StringResources.getString(
        when (FocusModeOff.values().firstOrNull { it.name == type } ?: FocusModeOff.off) {
            FocusModeOff.off -> R.string.white_noise_off
            FocusModeOff.rain -> R.string.white_noise_rain
            FocusModeOff.forest -> R.string.white_noise_forest
            FocusModeOff.ocean -> R.string.white_noise_ocean
            FocusModeOff.stream -> R.string.white_noise_stream
            FocusModeOff.fire -> R.string.white_noise_fire
            FocusModeOff.cafe -> R.string.white_noise_cafe
        }
    )
}
