package app.animation

import android.view.ViewPropertyAnimator
import androidx.appcompat.widget.ActionBarOverlayLayout
import androidx.appcompat.widget.OverlayLayoutAccess
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior

// The library fields that the copied animator listeners in AnimatorCallback reset: two package-private fields
// of appcompat's ActionBarOverlayLayout and material's private HideBottomViewOnScrollBehavior.currentAnimator.

var ActionBarOverlayLayout.mCurrentActionBarTopAnimator: ViewPropertyAnimator?
    get() = OverlayLayoutAccess.getTopAnimator(this)
    set(value) = OverlayLayoutAccess.setTopAnimator(this, value)

var ActionBarOverlayLayout.mAnimatingForFling: Boolean
    get() = OverlayLayoutAccess.isAnimatingForFling(this)
    set(value) = OverlayLayoutAccess.setAnimatingForFling(this, value)

private val currentAnimatorField by lazy {
    HideBottomViewOnScrollBehavior::class.java.getDeclaredField("currentAnimator").apply { isAccessible = true }
}

var HideBottomViewOnScrollBehavior<*>.currentAnimator: ViewPropertyAnimator?
    get() = currentAnimatorField.get(this) as ViewPropertyAnimator?
    set(value) = currentAnimatorField.set(this, value)

/** Copy of the part of androidx.transition's Transition that its animator listener calls: end(). */
open class Transition {
    open fun end() {}
}
