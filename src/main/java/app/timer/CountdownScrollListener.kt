/*
 * Scales and tints the rows of a countdown wheel as it scrolls. The row at the list's center gets
 * the selected size and color, and rows move toward the normal look as they get farther away. A
 * newly centered number is stored in lastValue and passed to callback unless settling is on.
 */
package app.timer

import android.animation.ArgbEvaluator
import android.util.TypedValue
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solviria.offscreen.focus.chooseTimer.CountdownChooseTimeView
import com.solviria.offscreen.view.CustomTextView
import app.log.LogUtils as ErrorLogger
import kotlin.math.abs

class CountdownScrollListener : RecyclerView.OnScrollListener() {

    /**
     * Holds the last number seen at the center; CountdownValueListener reads it to combine hours
     * and minutes.
     */
    var lastValue = 0
    private val colorEvaluator = ArgbEvaluator()
    var isSettling = false
    var settling: Boolean
        get() = isSettling
        /**
         * The JVM name keeps this setter apart from isSettling's own generated setSettling, which
         * would otherwise clash.
         */
        @JvmName("setSettlingAlias") set(value) { isSettling = value }
    var callback:((Int)->Unit)? = null

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Once scrolling stops, settling clears, and later centered values reach the callback
            // again.
            isSettling = false
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val start = layoutManager.findFirstVisibleItemPosition()
        val end = layoutManager.findLastVisibleItemPosition()
        for (i in start..end) {
            val findViewByPosition = layoutManager.findViewByPosition(i)
            val customTextView = findViewByPosition as CustomTextView
            val centerY = recyclerView.height / 2f
            val textViewCenterY = customTextView.top + customTextView.height / 2
            // The ratio is 0 at the center and 1 where a row reaches the list's edge. With a list
            // height of 300, a row height of 100 and a row center at 200, it is 50/100 = 0.5.
            var distanceRatio =
                abs(centerY - textViewCenterY) / ((recyclerView.height - customTextView.height) / 2)

            // Also clamps NaN.
            if (!(distanceRatio < 1f)) {
                distanceRatio = 1f
            }
            val selectedSize = CountdownChooseTimeView.selectedTextSize
            // With a selected size of 40, a normal size of 20 and a ratio of 0.5, the text is 40 -
            // 20*0.5 = 30 px.
            val scaleRatio = (selectedSize - (selectedSize - CountdownChooseTimeView.normalTextSize) * distanceRatio)
            customTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                scaleRatio
            )
            customTextView.setTextColor(
                colorEvaluator.evaluate(
                    distanceRatio,
                    CountdownChooseTimeView.selectedTextColor,
                    CountdownChooseTimeView.normalTextColor
                ) as Int
            )
            // Only a row within 1% of the center counts as the current value.
            if (distanceRatio <= 0.01f) {
                var curValue = 0
                try {
                    // Text that isn't a number is reported and read as 0.
                    curValue = customTextView.text.toString().toInt()
                } catch (e: Exception) {
                    ErrorLogger.reportError(e)
                }
                if (curValue != lastValue) {
                    lastValue = curValue
                    if (!isSettling) {
                        callback?.invoke(lastValue)
                    }
                }
            }
        }
    }

}
