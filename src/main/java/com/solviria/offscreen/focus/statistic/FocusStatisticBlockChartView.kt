/*
 * Draws one rounded cell per hour in a single row and shades each by its duration relative to the
 * busiest item. setData copies the page's block list and invalidates. onDraw splits the padded
 * width into 24 equal cells with 2dp gaps and reads the list by position, so item i is drawn as
 * hour i and a missing item draws as empty.
 */
package com.solviria.offscreen.focus.statistic

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.solviria.offscreen.R
import com.solviria.offscreen.newStatistic.INewStatisticView

/**
 * The time-of-day blocks of a statistic page: the 24 hours of the day in a row, each as dark as
 * the share of the page's time spent in it (BlockListData).
 */
class FocusStatisticBlockChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private var blocks: List<INewStatisticView.BlockItemData> = emptyList()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private val emptyColor = context.getColor(R.color.time_chart_view_grid_line_bkg)

    /** The colour of an hour with the most time. */
    fun getHasDataColor(): Int = context.getColor(R.color.blue_accent_color)

    fun setData(pageData: INewStatisticView.PageData) {
        // Copied, so later changes to the page's mutable itemList do not change what is drawn
        // until the next setData.
        blocks = ArrayList(pageData.blockListData.itemList)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is a fixed 40dp plus padding, resolved against the parent's spec. Width always
        // takes the spec's size.
        val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics).toInt()
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = 24
        val gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
        // For example, 300 px of inner width with a 2 px gap gives (300 - 46) / 24, about 10.6 px
        // per cell.
        val width = (width - paddingLeft - paddingRight - gap * (count - 1)) / count
        // The max covers every item in the list, including any beyond the 24 drawn.
        val max = blocks.maxOfOrNull { it.duration } ?: 0L
        val full = getHasDataColor()
        for (hour in 0 until count) {
            val duration = blocks.getOrNull(hour)?.duration ?: 0L
            val left = paddingLeft + hour * (width + gap)
            rect.set(left, paddingTop.toFloat(), left + width, (height - paddingBottom).toFloat())
            // Alpha runs from 25% to 100% of the accent colour, whose own alpha is replaced. An
            // item at the max gets 255; one at half the max gets (0.25 + 0.375) * 255 = 159. A
            // duration or max of zero or less gets the empty colour.
            paint.color = if (duration <= 0L || max <= 0L) emptyColor
            else (((0.25f + 0.75f * duration / max) * 255).toInt() shl 24) or (full and 0xFFFFFF)
            // Corners are rounded by a quarter of the cell width.
            canvas.drawRoundRect(rect, width / 4, width / 4, paint)
        }
    }
}
