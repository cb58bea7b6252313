/*
 * Draws a bar chart and handles its taps itself, reusing the chart library's Entry, BarEntry and
 * Highlight types so listeners written for that library still work. setChartData turns the values
 * into a one-set SeriesData and drops the selection. onDraw scales everything against axisMaximum,
 * then lays out the grid, bars, labels, limit line and marker, and stores the bar slot width.
 * onTouchEvent maps a tap back to a bar through that stored width, so selection works only after a
 * draw with bars.
 */
package app.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.DashPathEffect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import app.chart.data.SeriesData
import app.picker.SelectionDispatcher
import app.result.ChartCallbacks
import app.util.DateTimeUtils
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.solviria.offscreen.view.chart.ChartData
import marker.ChartMarker
import java.util.Calendar
import java.util.Date
import kotlin.math.ceil
import kotlin.math.max

/**
 * A bar chart of a [ChartData], drawn by the view itself: one bar a value, labels under the bars by
 * the data's range (hours of a day, weekdays, days of a month, months), value labels on grid lines,
 * the limit as a dashed line. A tap selects a bar: it is highlighted, the marker shows its value,
 * and the listener set with [setOnChartValueSelectedListener] hears of it (a tap outside the bars
 * clears the selection).
 */
open class StatisticChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /** The data shown, or null before any. */
    var chartData: ChartData? = null
        private set

    /** The bars as points: one DurationDataSet, x the bar's index, y its value. */
    var data: SeriesData? = null
        private set

    val axisLeft = ChartAxis()

    /** The bubble over the selected bar; null shows none. */
    var marker: ChartMarker? = null
        private set

    /** Told of a selection by whoever listens to this chart (the statistic screen). */
    val valueSelectListener: Any?
        get() = selectListener
    /**
     * Only stored and returned through valueSelectListener; selection events go to
     * chartValueListener instead.
     */
    private var selectListener: Any? = null

    /**
     * Typed Any so it can hold several listener kinds; setHighlight dispatches by type.
     */
    private var chartValueListener: Any? = null

    /** Bars (by index) drawn in the selected colour as a range; -1 for none. */
    var firstSelectedIndex: Int = -1
    /**
     * Both ends are inclusive. The range only matters while a bar is highlighted, because bars are
     * dimmed only then.
     */
    var lastSelectedIndex: Int = -1

    /** The selected bar, or null. */
    var highlighted: Highlight? = null
        private set

    var barColor: Int = 0xFF3D7BF7.toInt()
    /**
     * Same blue as barColor at 0x66 alpha, about 40%, for bars outside the selection.
     */
    var barDimColor: Int = 0x663D7BF7
    var limitColor: Int = 0xFFE5484D.toInt()
    var labelColor: Int = 0xFF7A808A.toInt()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val bar = RectF()
    private val path = Path()
    /**
     * 10sp in pixels. The label strip under the bars is two text heights tall.
     */
    private val textSize = sp(10f)
    private val labelArea = textSize * 2f
    /**
     * barSlot stays 0 until the first draw with bars, and until then every tap clears the
     * selection.
     */
    private var valueAreaWidth = 0f
    private var barSlot = 0f

    fun setMarker(marker: ChartMarker?) {
        this.marker = marker
        marker?.setChartView(this)
        invalidate()
    }

    fun setValueSelectListener(listener: Any?) {
        selectListener = listener
    }

    /** Hears selections: an OnChartValueSelectedListener, or a ChartCallbacks / SelectionDispatcher. */
    fun setOnChartValueSelectedListener(listener: Any?) {
        chartValueListener = listener
    }

    @JvmOverloads
    open fun setChartData(chartData: ChartData, animate: Boolean = false) {
        this.chartData = chartData
        val entries = ArrayList<Entry>(chartData.dataList.size)
        // Bar i gets x = i and y = its value, so a Highlight's x is a direct index into dataList.
        chartData.dataList.forEachIndexed { index, value -> entries.add(BarEntry(index.toFloat(), value.toFloat())) }
        data = SeriesData(listOf(DurationDataSet(entries, chartData.title)))
        // Old indices may not fit the new data, so the selection is dropped without telling any
        // listener.
        highlighted = null
        requestLayout()
        invalidate()
    }

    fun updateChartData(chartData: ChartData, animate: Boolean) = setChartData(chartData, animate)

    /** Selects the bar [highlight] names (by x), or clears the selection; [callListener] tells the listener. */
    fun setHighlight(highlight: Highlight?, callListener: Boolean) {
        // entryAt gives null while there is no data, and the request is then handled as a clear.
        val entry = highlight?.let { entryAt(it.x.toInt()) }
        highlighted = if (entry == null) null else highlight
        invalidate()
        // Without callListener only the drawing changes.
        if (!callListener) return
        val listener = chartValueListener
        // A clear reaches only an OnChartValueSelectedListener or a SelectionDispatcher. A
        // selection reaches only an OnChartValueSelectedListener or a ChartCallbacks. Other
        // listener types hear nothing.
        if (entry == null || highlighted == null) {
            when (listener) {
                is OnChartValueSelectedListener -> listener.onNothingSelected()
                is SelectionDispatcher -> listener.dispatchSelection()
            }
        } else {
            when (listener) {
                is OnChartValueSelectedListener -> listener.onValueSelected(entry, highlighted!!)
                is ChartCallbacks -> listener.onValueSelected(entry, highlighted!!)
            }
        }
    }

    /**
     * Always set 0, the only set setChartData builds.
     */
    private fun entryAt(index: Int): Entry? = data?.getSet(0)?.getEntryForIndex(index)

    /** The label under bar [index]. */
    open fun xLabel(index: Int): String? {
        val chartData = chartData ?: return null
        val range = chartData.timeRange
        val count = chartData.dataList.size
        // Ranges other than 0, 1 and 2 label every third bar with its date's abbreviated month
        // name in the default locale.
        return when {
            // Range 0, or a chart with no dates, labels every sixth hour from the current day's
            // start: indices 0, 6, 12 and 18 give the times of hours 0, 6, 12 and 18.
            range == 0 || chartData.dateList.isEmpty() -> if (index % 6 == 0) DateTimeUtils.formatTime(hourOfToday(index)) else null
            // Range 1 labels every bar with its date's weekday; a bar without a date gets none.
            range == 1 -> chartData.dateList.getOrNull(index)?.let { weekdayLetter(it) }
            // Days are numbered from 1. With 31 bars, indices 0, 7, 14, 21, 28 and 30 give 1, 8,
            // 15, 22, 29 and 31.
            range == 2 -> if (index % 7 == 0 || index == count - 1) (index + 1).toString() else null
            else -> if (index % 3 == 0) chartData.dateList.getOrNull(index)?.let { monthLabel(it) } else null
        }
    }

    /** The label of a value on the value axis. */
    open fun yLabel(value: Float): String {
        // A set formatter wins over both built-in formats.
        axisLeft.valueFormatter?.let { return it.getFormattedValue(value) }
        val chartData = chartData
        // Counts print truncated, so 2.9 shows as 2; other values go through formatDuration as
        // milliseconds.
        return if (chartData != null && chartData.isCount) value.toLong().toString()
        else DateTimeUtils.formatDuration(value.toLong(), false, true, true)
    }

    /** The largest value the axis shows: at least the largest value and the limit, rounded up. */
    open fun axisMaximum(): Float {
        val chartData = chartData ?: return 1f
        // Counting the limit keeps the dashed line inside the chart even when it is above every
        // bar.
        var top = max(chartData.maxValue, chartData.limit ?: 0L).toFloat()
        // An all-zero chart still gets a scale: 3 for counts, one hour for durations.
        if (top <= 0f) top = if (chartData.isCount) 3f else 3_600_000f
        val step = if (chartData.isCount) 1f else 60_000f
        val steps = axisLeft.labelCount
        // Rounds up to a multiple of step × labelCount so each grid line lands on a whole step. A
        // 50-minute maximum with 3 lines: 3,000,000 / 180,000 = 16.7, rounded up to 17, gives 51
        // minutes, 17 minutes per line.
        return ceil(top / (step * steps)) * step * steps
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val chartData = chartData ?: return
        val count = chartData.dataList.size
        paint.textSize = textSize
        val top = axisMaximum()
        // The value column is as wide as its widest label plus one text size, so long duration
        // labels narrow the bars.
        valueAreaWidth = (0..axisLeft.labelCount).maxOf { paint.measureText(yLabel(top * it / axisLeft.labelCount)) } + textSize
        val left = paddingLeft.toFloat()
        val right = width - paddingRight - valueAreaWidth
        val chartTop = paddingTop + textSize * 3
        val bottom = height - paddingBottom - labelArea
        // A view too small for the chart area draws nothing.
        if (right <= left || bottom <= chartTop) return

        // grid lines and value labels
        gridPaint.color = axisLeft.gridColor
        gridPaint.strokeWidth = axisLeft.gridLineWidth
        gridPaint.pathEffect = axisLeft.gridDashPathEffect
        paint.color = axisLeft.textColor
        for (i in 0..axisLeft.labelCount) {
            // Line i sits i / labelCount of the way from bottom to top, and its label shows the
            // same fraction of top.
            val y = bottom - (bottom - chartTop) * i / axisLeft.labelCount
            path.reset()
            path.moveTo(left, y)
            path.lineTo(right, y)
            canvas.drawPath(path, gridPaint)
            canvas.drawText(yLabel(top * i / axisLeft.labelCount), right + textSize / 2, y + textSize / 3, paint)
        }
        // With no values only the grid is drawn, and barSlot keeps its previous width.
        if (count == 0) return

        // bars
        barSlot = (right - left) / count
        // More than 24 bars fill 70% of their slot instead of 50%.
        val barWidth = barSlot * if (count > 24) 0.7f else 0.5f
        val selected = highlighted?.x?.toInt() ?: -1
        for (index in 0 until count) {
            val value = chartData.dataList[index].toFloat()
            val cx = left + barSlot * (index + 0.5f)
            // Zero or negative values draw no bar but still get their label.
            if (value > 0f) {
                val barTop = bottom - (bottom - chartTop) * (value / top)
                bar.set(cx - barWidth / 2, barTop, cx + barWidth / 2, bottom)
                // A bar in firstSelectedIndex..lastSelectedIndex keeps full colour; a
                // firstSelectedIndex of -1 makes this false for every bar.
                val inRange = firstSelectedIndex in 0..index && index <= lastSelectedIndex
                // Dimming happens only while a bar is selected. For example, selecting index 3
                // with no range dims every other bar.
                paint.color = if (selected >= 0 && selected != index && !inRange) barDimColor else barColor
                canvas.drawRoundRect(bar, barWidth / 4, barWidth / 4, paint)
            }
            xLabel(index)?.let {
                paint.color = labelColor
                val w = paint.measureText(it)
                // Labels are clamped so they stay inside the view at both edges.
                canvas.drawText(it, (cx - w / 2).coerceIn(0f, width - w), bottom + textSize * 1.4f, paint)
            }
        }

        // limit line
        chartData.limit?.takeIf { it > 0 }?.let {
            // axisMaximum already counts the limit, so this line falls between the base line and
            // the top grid line.
            val y = bottom - (bottom - chartTop) * (it / top)
            gridPaint.color = limitColor
            // The dashed effect replaces the grid's effect only until the next draw sets gridPaint
            // again.
            gridPaint.pathEffect = DashPathEffect(floatArrayOf(textSize / 2, textSize / 3), 0f)
            path.reset()
            path.moveTo(left, y)
            path.lineTo(right, y)
            canvas.drawPath(path, gridPaint)
        }

        // selected bar's value
        if (selected in 0 until count) {
            // The marker gets the bar's top centre and its value label; a highlight past the last
            // bar fails the range check and draws no marker.
            val value = chartData.dataList[selected].toFloat()
            val cx = left + barSlot * (selected + 0.5f)
            val y = bottom - (bottom - chartTop) * (value / top)
            marker?.draw(canvas, cx, y, yLabel(value), textSize, width)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val chartData = chartData ?: return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Claims the gesture at once so a scrolling or paging parent doesn't take the tap;
                // the claim is released on up or cancel.
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }
            MotionEvent.ACTION_UP -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                val count = chartData.dataList.size
                // Measured from the left padding. With a 20 px slot and 10 px padding, x = 75
                // gives index 3.
                val index = if (barSlot > 0f) ((event.x - paddingLeft) / barSlot).toInt() else -1
                // A tap on the selected bar again, or outside the bars (including the value
                // column), clears the selection.
                if (index in 0 until count && index != highlighted?.x?.toInt()) {
                    setHighlight(Highlight(index.toFloat(), chartData.dataList[index].toFloat(), 0), true)
                } else {
                    setHighlight(null, true)
                }
                // Keeps OnClickListener calls and the accessibility click event working alongside
                // the custom touch handling.
                performClick()
                return true
            }
            MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Asks for 180dp of chart plus vertical padding; the width is always the spec's size.
        val wanted = dp(180f).toInt() + paddingTop + paddingBottom
        val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) wanted
        else resolveSize(wanted, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    /**
     * Hour n after the start of the current day, for the time label under bar n.
     */
    private fun hourOfToday(hour: Int): Date = Date(DateTimeUtils.startOfDay(Date()).time + hour * 3_600_000L)

    private fun weekdayLetter(date: Date): String {
        val day = Calendar.getInstance().apply { time = date }.get(Calendar.DAY_OF_WEEK)
        val ids = DateTimeUtils.weekdayResIds
        // Calendar numbers Sunday 1 to Saturday 7 and the ids list starts at Monday, so Monday (2)
        // maps to 0 and Sunday to the last id.
        return context.getString(ids[if (day == Calendar.SUNDAY) ids.size - 1 else day - 2])
    }

    /**
     * A new formatter per call, in the default locale.
     */
    private fun monthLabel(date: Date): String = java.text.SimpleDateFormat("MMM", java.util.Locale.getDefault()).format(date)

    private fun sp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)

    private fun dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}
