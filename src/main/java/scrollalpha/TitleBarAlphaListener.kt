package scrollalpha

import android.view.View

/** Fades the title bar's background in with the alpha. */
class TitleBarAlphaListener(private val titleBar: View) : ScrollChangeAlphaHelper.AlphaListener {
    override fun applyAlpha(alpha: Float) {
        titleBar.background?.mutate()?.alpha = (alpha * 255).toInt()
    }
}
