package viewcompat

/** Copy of androidx.core's ViewPropertyAnimatorListener as the copied wrapper calls it (the view is not passed). */
interface ViewAnimatorListener {
    fun onAnimationStart()

    fun onAnimationCancel()

    fun onAnimationEnd()
}
