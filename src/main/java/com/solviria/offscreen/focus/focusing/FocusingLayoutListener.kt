/*
 * Handles the end of a layout pass for one of three kinds of target, chosen by the integer type
 * given at construction. Type 0 passes a ClockHolder to FocusingClockActivity.onClockLayout. Type
 * 1 sizes a PomodoroChooseTimeView's items from its width and then applies any waiting selection.
 * Every other type pushes the first view of a CustomWebViewBinding down by a share of the screen
 * width and slides both of its views in. The target is cast according to type, so a type paired
 * with the wrong kind of target throws a ClassCastException.
 */
package com.solviria.offscreen.focus.focusing

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout

import app.lifecycle.StringResources

import com.solviria.offscreen.focus.chooseTimer.PomodoroChooseTimeView

import app.animation.AnimatorCallback

import app.device.AppUtils

import app.databinding.CustomWebViewBinding

import app.timer.PomodoroTimeAdapter

import app.checks.Checks

import viewbinding.ClockHolder

class FocusingLayoutListener(private val type: Int, private val target: Any) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (type) {
            0 -> FocusingClockActivity.onClockLayout(target as ClockHolder)
            1 -> (target as PomodoroChooseTimeView).apply {
                // Integer division truncates, so a 1090px-wide view gives 54px items. The adapter is
                // rebuilt only when the width changes: a new adapter lays the list out again.
                if (adapter != null && itemWidth == width / 20) return
                itemWidth = width / 20
                adapter = PomodoroTimeAdapter(itemWidth, heights)
                // The waiting position is applied only after the new adapter is set, so the list
                // has items to select. It is then cleared so that later layout passes do not
                // select it again.
                pendingPosition?.also { selectPosition(it) }
                pendingPosition = null
            }
            else -> {
                (target as CustomWebViewBinding).apply binding@{
                    val firstView = firstItemView as View
                    val params = firstView.layoutParams as ConstraintLayout.LayoutParams
                    // the screen width is looked up once and cached
                    if (AppUtils.screenWidth < 0) {
                        // getRealMetrics reports the full display size, not only the area left for
                        // the app.
                        val metrics = DisplayMetrics()
                        (Checks.getService(
                            StringResources.context,
                            "window",
                            "null cannot be cast to non-null type android.view.WindowManager"
                        ) as WindowManager).defaultDisplay.getRealMetrics(metrics)
                        AppUtils.screenWidth = metrics.widthPixels
                    }
                    // The top margin is 65.7% of the screen width, so a 1080px-wide screen gives a
                    // margin of 709px after truncation.
                    params.topMargin = (AppUtils.screenWidth * 0.657).toInt()
                    firstView.layoutParams = params
                    // slide both views in from opposite sides
                    val titleAnimator = ObjectAnimator.ofFloat(firstView, "translationX", -firstView.width.toFloat(), 0f)
                    val secondView = secondItemView as View
                    val contentAnimator = ObjectAnimator.ofFloat(secondView, "translationX", secondView.width.toFloat(), 0f)
                    AnimatorSet().apply {
                        playTogether(titleAnimator, contentAnimator)
                        addListener(AnimatorCallback(8, this@binding))
                        // Both slides run together for 400 ms.
                        duration = 400
                    }.start()
                }
            }
        }
    }

}
