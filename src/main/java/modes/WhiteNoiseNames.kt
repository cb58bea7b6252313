package modes

import app.lifecycle.StringResources
import com.solviria.offscreen.R

/**
 * Display names of the white noises, and which of them only pro users may play.
 */
object WhiteNoiseNames {

    /** Every white noise name, [WhiteNoise.off] first. */
    @JvmField
    val types: List<String> = WhiteNoise.values().map { it.name }

    private val proOnly = setOf(WhiteNoise.ocean, WhiteNoise.stream, WhiteNoise.fire, WhiteNoise.cafe)

    @JvmStatic
    fun isProOnly(type: String?): Boolean = proOnly.any { it.name == type }

    @JvmStatic
    fun getName(type: String?): String = StringResources.getString(
        when (WhiteNoise.values().firstOrNull { it.name == type } ?: WhiteNoise.off) {
            WhiteNoise.off -> R.string.white_noise_off
            WhiteNoise.rain -> R.string.white_noise_rain
            WhiteNoise.forest -> R.string.white_noise_forest
            WhiteNoise.ocean -> R.string.white_noise_ocean
            WhiteNoise.stream -> R.string.white_noise_stream
            WhiteNoise.fire -> R.string.white_noise_fire
            WhiteNoise.cafe -> R.string.white_noise_cafe
        }
    )
}
