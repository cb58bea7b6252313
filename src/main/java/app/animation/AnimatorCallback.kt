/*
 * Turns animator lifecycle events into per-kind actions. The int kind picks which branch runs in
 * onAnimationStart, onAnimationCancel and onAnimationEnd, and each branch casts target to the type
 * it needs. An event with no branch for the current kind falls through to the adapter's empty
 * default. Several kinds (4, 5 and 6) clear the target's stored reference to its running animator,
 * so later code sees no animation in flight. Kind 3 restarts its own animator at every end, so the
 * pulse repeats.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.appcompat.widget.ActionBarOverlayLayout
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.solviria.offscreen.focus.chooseTimer.AddTimeClockView
import viewcompat.ViewAnimatorListener
import vectordrawable.AnimatedDrawable
import indicator.PulsingIndicator
import app.databinding.CustomWebViewBinding
import checkbox.CheckBoxAnimationCallback
import kotlin.jvm.functions.Function0
import java.util.ArrayList

/**
 * Animator listener whose behaviour is chosen by [kind]; [target] is the object it acts on.
 */
class AnimatorCallback(val kind: Int, val target: Any) : AnimatorListenerAdapter() {

    /**
     * Always builds a kind-2 callback, which forwards start, cancel and end to the given listener.
     */
    constructor(target: ViewAnimatorListener, v: View) : this(2, target)

    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            1 -> {
                val target = target as AnimatedDrawable
                // Iterate over a copy so callbacks may change the original list
                ArrayList<Any?>(target.pendingAnimations).forEach { animation ->
                    val checkBox = (animation as CheckBoxAnimationCallback).animatableAnimation
                    val tintList = checkBox.buttonIconTintList
                    if (tintList != null) {
                        // At start the drawable gets one fixed colour: the tint list's entry for
                        // the checkbox's current checked state, or the list's default colour when
                        // that state has no entry.
                        androidx.core.graphics.drawable.DrawableCompat.setTint(
                            target,
                            tintList.getColorForState(checkBox.currentStateChecked, tintList.defaultColor)
                        )
                    }
                }
            }

            2 -> (target as ViewAnimatorListener).onAnimationStart()

            8 -> {
                // Both item views are made visible as the animation starts, so they show while it
                // runs.
                val target = target as CustomWebViewBinding
                (target.firstItemView as View).visibility = View.VISIBLE
                (target.secondItemView as View).visibility = View.VISIBLE
            }

            else -> super.onAnimationStart(animation)
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when (kind) {
            2 -> (target as ViewAnimatorListener).onAnimationCancel()

            4 -> {
                val target = target as ActionBarOverlayLayout
                // Cancel and end clear the same two fields, so a cancelled action-bar animation
                // leaves the layout in the same state as a finished one.
                target.mCurrentActionBarTopAnimator = null
                target.mAnimatingForFling = false
            }

            else -> super.onAnimationCancel(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> {
                (target as Transition).end()
                // Removing this listener means the transition is ended only once, even if the
                // animator is started again.
                animation.removeListener(this)
            }

            1 -> {
                val target = target as AnimatedDrawable
                // Iterate over a copy so callbacks may change the original list
                ArrayList<Any?>(target.pendingAnimations).forEach { animation ->
                    val additionalAnimatableAnimation = animation as CheckBoxAnimationCallback
                    val iconInvalidTextColor = additionalAnimatableAnimation.animatableAnimation.buttonIconTintList
                    if (iconInvalidTextColor != null) {
                        // At end the whole tint list is applied, so the drawable again follows
                        // state changes instead of the single colour fixed at start.
                        androidx.core.graphics.drawable.DrawableCompat.setTintList(target, iconInvalidTextColor)
                    }
                }
            }

            2 -> (target as ViewAnimatorListener).onAnimationEnd()

            3 -> {
                val target = target as PulsingIndicator
                target.pulse()
                // Starting the same animator from its own end handler makes the pulse run again
                // after each pass.
                target.animator.start()
            }

            4 -> {
                val target = target as ActionBarOverlayLayout
                target.mCurrentActionBarTopAnimator = null
                target.mAnimatingForFling = false
            }

            // Kind 5 drops the clock view's animator reference once the animation has finished.
            5 -> {
                super.onAnimationEnd(animation)
                (target as AddTimeClockView).animator = null
            }

            6 -> {
                val target = target as HideBottomViewOnScrollBehavior<*>
                target.currentAnimator = null
            }

            // Kind 7 runs the captured no-argument callback after the default end handling.
            7 -> {
                super.onAnimationEnd(animation)
                (target as Function0<*>).invoke()
            }

            else -> super.onAnimationEnd(animation)
        }
    }
}
