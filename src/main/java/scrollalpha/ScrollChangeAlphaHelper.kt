package scrollalpha

import android.view.View

/**
 * Turns a scroll distance into an alpha: 0 at the top, 1 once the content scrolled `height`
 * pixels. The alpha is set on every target view and given to every listener.
 */
class ScrollChangeAlphaHelper {

    fun interface AlphaListener {
        fun applyAlpha(alpha: Float)
    }

    var alpha = 1f

    /** The scroll distance, in pixels, over which the alpha goes from 0 to 1. */
    var height = 0

    var targets = ArrayList<View>()

    var listeners: ArrayList<AlphaListener>? = null

    fun updateAlpha(alpha: Float) {
        this.alpha = alpha
        targets.forEach { it.alpha = alpha }
        listeners?.forEach { it.applyAlpha(alpha) }
    }

    /** Updates the alpha for a content scrolled `scrolled` pixels. */
    fun onScrolled(scrolled: Int) {
        updateAlpha(if (height <= 0) 1f else (scrolled.toFloat() / height).coerceIn(0f, 1f))
    }
}
