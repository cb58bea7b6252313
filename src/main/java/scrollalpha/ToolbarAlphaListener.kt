package scrollalpha

import android.animation.ArgbEvaluator
import android.content.res.ColorStateList
import android.widget.ImageView
import android.widget.TextView

/** Blends each target's colour with the alpha: an icon's tint, a text's colour. */
class ToolbarAlphaListener : ScrollChangeAlphaHelper.AlphaListener {

    var targets = ArrayList<ColorTransitionTarget>()

    /** The helper this listener is on. */
    var helper: ScrollChangeAlphaHelper? = null

    private val evaluator = ArgbEvaluator()

    override fun applyAlpha(alpha: Float) {
        for (target in targets) {
            val color = evaluator.evaluate(alpha, target.fromColor, target.toColor) as Int
            when (val view = target.view) {
                is ImageView -> view.imageTintList = ColorStateList.valueOf(color)
                is TextView -> view.setTextColor(color)
            }
        }
    }
}
