package widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import com.solviria.offscreen.focus.itemview.FocusStopButton

/**
 * FocusStopButton's press (kind 0) and release (kind 1) animations. A press that ends without
 * being cancelled starts filling the progress ring and tells the listener the long press has
 * started; a full ring tells it the long press is done. A release stops and clears the ring.
 */
class ButtonAnimatorListener(private val view: FocusStopButton, private val kind: Int) : AnimatorListenerAdapter() {

    private var cancelled = false

    override fun onAnimationStart(animation: Animator) {
        cancelled = false
        if (kind == 1) {
            view.progressAnimator?.cancel()
            view.progressAnimator = null
            view.progress = 0F
            view.invalidate()
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        if (kind != 0 || cancelled) return
        view.viewListener?.onStartLongClick()
        view.progressAnimator = ValueAnimator.ofFloat(0F, 1F).apply {
            duration = PROGRESS_MILLIS
            addUpdateListener {
                view.progress = it.animatedValue as Float
                view.invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                private var progressCancelled = false

                override fun onAnimationCancel(animation: Animator) {
                    progressCancelled = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!progressCancelled) view.viewListener?.onFinishLongClick()
                }
            })
            start()
        }
    }

    companion object {
        private const val PROGRESS_MILLIS = 1500L
    }
}
