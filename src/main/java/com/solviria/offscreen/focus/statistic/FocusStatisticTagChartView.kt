/*
 * Draws a ring chart from the last PieListData given. setFocusTagListData stores the data and
 * invalidates. onDraw turns each item's duration into an arc, clockwise from the top, in list
 * order. Colours come from ChartColors by position, so list order decides each slice's colour, and
 * rows coloured by the same index match their slice. With no data nothing is drawn, a zero total
 * draws a plain grey ring, and an optional totalDuration is written in the centre.
 */
package com.solviria.offscreen.focus.statistic

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import app.util.DateTimeUtils
import chart.ChartColors
import com.solviria.offscreen.R
import com.solviria.offscreen.newStatistic.INewStatisticView

/**
 * The pie of a statistic page: each type's (app's or tag's) share of the time, in the current
 * palette's colours; the middle shows the day's time when the data gives one.
 */
class FocusStatisticTagChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private var data: INewStatisticView.PieListData? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val oval = RectF()

    fun setFocusTagListData(data: INewStatisticView.PieListData) {
        this.data = data
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is 160dp resolved against the parent's spec. Width always takes the spec's size.
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160f, resources.displayMetrics).toInt()
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val items = data?.itemList ?: return
        val stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22f, resources.displayMetrics)
        // Half the stroke is taken off so the ring's outer edge stays inside the view. paddingTop
        // serves as the inset on all sides.
        val radius = minOf(width, height) / 2f - stroke / 2 - paddingTop
        val cx = width / 2f
        val cy = height / 2f
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = stroke
        // A total of zero or less, including an empty list, gets the grey ring instead of arcs.
        val total = items.sumOf { it.duration }
        if (total <= 0L) {
            paint.color = context.getColor(R.color.time_chart_view_grid_line_bkg)
            canvas.drawOval(oval, paint)
        } else {
            // -90 degrees is the top of the circle, and each arc starts where the previous one
            // ended.
            var start = -90f
            items.forEachIndexed { index, item ->
                val sweep = 360f * item.duration / total
                paint.color = ChartColors.colorAt(index)
                canvas.drawArc(oval, start, sweep, false, paint)
                start += sweep
            }
        }
        // This is drawn independently of the ring, so it also appears over the grey ring.
        data?.totalDuration?.let {
            // The paint was left in stroke mode by the ring, so it is switched to fill before
            // drawing text.
            paint.style = Paint.Style.FILL
            paint.color = context.getColor(R.color.textColorPrimary)
            paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics)
            paint.textAlign = Paint.Align.CENTER
            paint.isFakeBoldText = true
            // The baseline is lowered by a third of the text size so the text sits roughly centred
            // on cy.
            canvas.drawText(DateTimeUtils.formatDuration(it, false, true, false), cx, cy + paint.textSize / 3, paint)
        }
    }
}
