/*
 * Shows or hides a view around an animation: type 1 makes it visible as the animation starts, type
 * 0 sets it to GONE once it ends, and other types change nothing.
 */
package app.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** Visibility animation listener */
class VisibilityAnimatorListener(
    private val targetView: View,
    private val type: Int,
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        when (type) {
            1 -> {
                super.onAnimationStart(animation)
                targetView.visibility = View.VISIBLE
            }
            else -> super.onAnimationStart(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            0 -> {
                super.onAnimationEnd(animation)
                // GONE also frees the view's layout space, unlike INVISIBLE.
                targetView.visibility = View.GONE
            }
            else -> super.onAnimationEnd(animation)
        }
    }
}
