/*
 * Animates and draws a ring with a minute arc. setMillis builds an animator set whose update
 * listeners write the drawing fields, numbered by the value they animate: 0 alpha, 1 color, 2
 * scale, 3 progress. onDraw only reads those fields. Only one animation runs at a time, because
 * each call cancels the last one.
 */
package com.solviria.offscreen.focus.chooseTimer

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.animation.AnimatorCallback
import app.timer.TimeAnimatorUpdateListener
import com.solviria.offscreen.R

/**
 * The dial of a count-up timer: its ring ([setProgressBkgResId]) and an arc that goes round once a
 * minute ([currentProgress], 0 to 1), drawn in [currentColor] at [currentAlpha] and scaled by
 * [currentScale]. Each full minute pulses the dial.
 */
class AddTimeClockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * These four fields are written by the animators and read in onDraw.
     */
    var currentAlpha = 255
    var currentColor = ContextCompat.getColor(context, R.color.home_screen_time_ring_progress_bkg)
    var currentScale = 1F
    var currentProgress = 0F

    /** The running animation; AnimatorCallback kind 5 drops it when it ends. */
    var animator: Animator? = null

    /**
     * Null until setProgressBkgResId is called; until then only the arc is drawn.
     */
    private var progressBkg: Drawable? = null
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        // A 6 dp stroke in pixels, for example 12 px at density 2.
        strokeWidth = 6 * resources.displayMetrics.density
    }
    /**
     * Reused on every draw instead of allocating a new rectangle.
     */
    private val bounds = RectF()

    fun setProgressBkgResId(resId: Int) {
        progressBkg = ContextCompat.getDrawable(context, resId)
        invalidate()
    }

    /** Moves the arc to the seconds of [millis] within its minute; a new minute pulses the dial. */
    fun setMillis(millis: Long) {
        // This is the fraction of the current minute: 90_000 ms gives 30_000 / 60_000 = 0.5, and
        // 120_000 ms gives 0.
        val progress = (millis % 60_000L) / 60_000F
        // A new minute is detected when the progress falls below the last value, for example 0.98
        // followed by 0.02 at 61_000 ms.
        val newMinute = progress < currentProgress
        animator?.cancel()
        // On a new minute the arc grows again from 0 instead of sweeping back from the old value.
        val move = ValueAnimator.ofFloat(if (newMinute) 0F else currentProgress, progress).apply {
            addUpdateListener(TimeAnimatorUpdateListener(this@AddTimeClockView, 3))
        }
        val set = AnimatorSet()
        // A value under one minute that falls back restarts the arc without the pulse.
        if (newMinute && millis >= 60_000L) {
            val scale = ValueAnimator.ofFloat(1F, 1.08F, 1F).apply {
                addUpdateListener(TimeAnimatorUpdateListener(this@AddTimeClockView, 2))
            }
            val alpha = ValueAnimator.ofInt(255, 120, 255).apply {
                addUpdateListener(TimeAnimatorUpdateListener(this@AddTimeClockView, 0))
            }
            val color = ValueAnimator.ofObject(ArgbEvaluator(), currentColor, currentColor).apply {
                addUpdateListener(TimeAnimatorUpdateListener(this@AddTimeClockView, 1))
            }
            set.playTogether(move, scale, alpha, color)
        } else {
            set.play(move)
        }
        // All the animators together take 300 ms.
        set.duration = 300
        set.addListener(AnimatorCallback(5, this))
        animator = set
        set.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The smaller content side times the scale: content of 200×240 at scale 1.08 gives 216, a
        // little beyond the content box.
        val size = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom) * currentScale
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2F
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2F
        // A square of that size, centered in the content area.
        bounds.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2)
        progressBkg?.let {
            it.setBounds(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt())
            it.draw(canvas)
        }
        // The arc is inset by half the stroke so that its outer edge stays on the square: a 12 px
        // stroke is inset by 6 px.
        val inset = arcPaint.strokeWidth / 2
        bounds.inset(inset, inset)
        arcPaint.color = currentColor
        arcPaint.alpha = currentAlpha
        // The arc starts at twelve o'clock (-90°) and sweeps clockwise; a progress of 0.25 draws
        // 90°, ending at three o'clock.
        canvas.drawArc(bounds, -90F, 360F * currentProgress, false, arcPaint)
    }
}
