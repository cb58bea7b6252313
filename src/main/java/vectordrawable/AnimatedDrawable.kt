package vectordrawable

import android.graphics.drawable.Drawable

/** Copy of the part of AnimatedVectorDrawableCompat that its animator listener reads: the animation callbacks. */
abstract class AnimatedDrawable : Drawable() {
    val pendingAnimations: MutableList<Any?> = ArrayList()
}
