/*
 * Copies an animator's current value into one AddTimeClockView property, picked by type, and then
 * redraws the view. Types 0 and 1 expect Int values and all other types expect Float, so the
 * animator must produce the matching type or the cast throws.
 */
package app.timer

import android.animation.ValueAnimator
import com.solviria.offscreen.focus.chooseTimer.AddTimeClockView

class TimeAnimatorUpdateListener(
    private val view: AddTimeClockView,
    private val type: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when(type) {
            0 -> {
                view.currentAlpha = animation.animatedValue as Int
                view.invalidate()
            }
            1 -> {
                view.currentColor = animation.animatedValue as Int
                view.invalidate()
            }
            2 -> {
                view.currentScale = animation.animatedValue as Float
                view.invalidate()
            }
            else -> {
                view.currentProgress = animation.animatedValue as Float
                view.invalidate()
            }
        }
    }
}
