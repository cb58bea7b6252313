/*
 * Draws a stop icon centred in a view sized from the icon, with a white stroked arc around it that
 * grows clockwise as progress goes from 0 to 1. A touch-down scales the view up to 1.2 over 200
 * ms. Lifting or cancelling the touch scales it back to 1.0 from wherever it has reached. Each
 * touch animator cancels the other before it starts, so the two never drive the scale at the same
 * time. Detaching the view cancels all three animators and resets progress so that no arc remains.
 */
package com.solviria.offscreen.focus.itemview

import app.lifecycle.StringResources

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import res.DimenRes
import res.DrawableIds

import widgets.ButtonAnimatorListener
import widgets.LongClickListener

class FocusStopButton(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {

    companion object {
        const val NO_STATE = 0
    }

    /**
     * The bitmap is decoded once, when the view is built, and both measuring and drawing are based
     * on its pixel size.
     */
    val icon = BitmapFactory.decodeResource(resources, DrawableIds.focusing_stop)
    val iconPaint = Paint().apply { isAntiAlias = true; isFilterBitmap = true }
    val progressPaint = Paint().apply {
        color = Color.WHITE
        isAntiAlias = true
        strokeWidth = StringResources.getDimension(DimenRes.focus_stop_button_progress_width)
        style = Paint.Style.STROKE
    }
    var pressAnimator: AnimatorSet? = null
    var releaseAnimator: AnimatorSet? = null
    var progressAnimator: ValueAnimator? = null
    /**
     * Fraction of the ring to draw: 0 draws nothing, 0.5 draws 180 degrees and 1 draws a full
     * circle.
     */
    var progress = 0F
    val progressBounds = RectF()
    var viewListener: LongClickListener? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pressAnimator?.cancel()
        pressAnimator = null
        releaseAnimator?.cancel()
        releaseAnimator = null
        progressAnimator?.cancel()
        progressAnimator = null
        progress = 0F
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // icon
        canvas.drawBitmap(
            icon,
            (width - icon.width) / 2F,
            (height - icon.height) / 2F,
            iconPaint
        )
        // progress
        if (progress > 0) {
            // Angles run clockwise from three o'clock, so 275 degrees starts the arc just past
            // twelve o'clock. A progress of 0.25 sweeps 90 degrees from there.
            canvas.drawArc(
                progressBounds,
                275f,
                (360 * progress),
                false,
                progressPaint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's measure specs are ignored. The view is always 110% of the icon, so a
        // 100x100 icon gives a 110x110 view.
        val iconScale = this.icon.width * 1.1F
        val width = iconScale.toInt()
        val height = (this.icon.height * 1.1F).toInt()
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
        // The arc box is 70% of the icon, centred in the view. For a 100px icon the view is 110px,
        // the box is 70px and each side gets 20px of padding. The stroke is centred on the box
        // edge, so half of its width lies outside the box.
        val progressSize = this.icon.width * 0.7F
        val progressHeight = this.icon.height * 0.7F
        val horizontalPadding = (width - progressSize) / 2F
        val verticalPadding = (height - progressHeight) / 2F
        progressBounds.set(
            horizontalPadding,
            verticalPadding,
            horizontalPadding + progressSize,
            verticalPadding + progressHeight
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Cancelling the shrink first keeps the two animators from both writing scaleX and
                // scaleY.
                releaseAnimator?.cancel()
                releaseAnimator = null
                pressAnimator = AnimatorSet().apply {
                    playTogether(
                        ObjectAnimator.ofFloat(this@FocusStopButton, "scaleX", 1F, 1.2F),
                        ObjectAnimator.ofFloat(this@FocusStopButton, "scaleY", 1F, 1.2F)
                    )
                }
                pressAnimator?.apply {
                    duration = 200
                    addListener(ButtonAnimatorListener(this@FocusStopButton, 0))
                }
                pressAnimator?.start()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                pressAnimator?.cancel()
                pressAnimator = null
                releaseAnimator = AnimatorSet().apply {
                    playTogether(
                        ObjectAnimator.ofFloat(
                            this@FocusStopButton,
                            "scaleX",
                            this@FocusStopButton.scaleX,
                            1.0F
                        ),
                        ObjectAnimator.ofFloat(
                            this@FocusStopButton,
                            "scaleY",
                            this@FocusStopButton.scaleY,
                            1.0F
                        )
                    )
                }
                releaseAnimator?.apply {
                    addListener(ButtonAnimatorListener(this@FocusStopButton, 1))
                    duration = 200
                }
                releaseAnimator?.start()
            }
        }
        // Consuming every event, ACTION_DOWN included, makes Android keep sending the rest of the
        // gesture, so the matching UP or CANCEL always arrives.
        return true
    }
}
