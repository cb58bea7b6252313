package marker

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View

/**
 * The bubble a chart draws over its selected bar, with that bar's value. A chart takes one with
 * setMarker; setChartView tells the marker which chart it belongs to.
 */
open class ChartMarker @JvmOverloads constructor(
    var bubbleColor: Int = 0xFF1F2329.toInt(),
    var textColor: Int = 0xFFFFFFFF.toInt(),
) {
    var chartView: View? = null
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    fun setChartView(view: View?) {
        chartView = view
    }

    /** Draws [text] in a bubble centred above ([x], [y]), kept inside [width]. */
    open fun draw(canvas: Canvas, x: Float, y: Float, text: String, textSize: Float, width: Int) {
        paint.textSize = textSize
        val padding = textSize * 0.5f
        val textWidth = paint.measureText(text)
        val w = textWidth + padding * 2
        val h = textSize + padding * 2
        var left = x - w / 2
        if (left < 0f) left = 0f
        if (left + w > width) left = width - w
        val top = (y - h - padding).coerceAtLeast(0f)
        rect.set(left, top, left + w, top + h)
        paint.color = bubbleColor
        canvas.drawRoundRect(rect, h / 2, h / 2, paint)
        paint.color = textColor
        canvas.drawText(text, left + padding, top + padding + textSize * 0.85f, paint)
    }
}
