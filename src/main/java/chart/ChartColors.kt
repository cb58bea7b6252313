package chart

import android.graphics.Color

/**
 * The colour palettes of the statistic pies and their lists (one colour an item, in order, wrapping
 * round); the palette dot on a pie card steps [paletteIndex] to the next palette.
 */
object ChartColors {
    @JvmField
    val palettes: Array<IntArray> = arrayOf(
        intArrayOf(
            Color.rgb(0x4C, 0x7D, 0xFF), Color.rgb(0x35, 0xC4, 0x9A), Color.rgb(0xFF, 0xB0, 0x3A),
            Color.rgb(0xFF, 0x6B, 0x6B), Color.rgb(0x9B, 0x6B, 0xFF), Color.rgb(0x5B, 0xC8, 0xF0)
        ),
        intArrayOf(
            Color.rgb(0x2E, 0x7D, 0x32), Color.rgb(0x66, 0xBB, 0x6A), Color.rgb(0xA5, 0xD6, 0xA7),
            Color.rgb(0x00, 0x89, 0x7B), Color.rgb(0x4D, 0xB6, 0xAC), Color.rgb(0xC5, 0xE1, 0xA5)
        ),
        intArrayOf(
            Color.rgb(0xE6, 0x51, 0x00), Color.rgb(0xFB, 0x8C, 0x00), Color.rgb(0xFF, 0xB7, 0x4D),
            Color.rgb(0xD8, 0x43, 0x15), Color.rgb(0xF4, 0x51, 0x1E), Color.rgb(0xFF, 0xCC, 0x80)
        ),
        intArrayOf(
            Color.rgb(0x45, 0x27, 0xA0), Color.rgb(0x67, 0x3A, 0xB7), Color.rgb(0x95, 0x75, 0xCD),
            Color.rgb(0x30, 0x3F, 0x9F), Color.rgb(0x79, 0x86, 0xCB), Color.rgb(0xB3, 0x9D, 0xDB)
        ),
    )

    @JvmStatic
    var paletteIndex: Int = 0

    /** [palettes] under the name the focus statistic card reads. */
    @JvmField
    val colors: Array<IntArray> = palettes

    /** [paletteIndex] under the name the focus statistic card reads. */
    @JvmStatic
    var colorIndex: Int
        get() = paletteIndex
        set(value) { paletteIndex = value }

    /** The colour of item [index] in the current palette. */
    @JvmStatic
    fun colorAt(index: Int): Int {
        val palette = palettes[paletteIndex]
        return palette[index % palette.size]
    }
}
