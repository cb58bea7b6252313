package app.result

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

/** MPAndroidChart's OnChartValueSelectedListener.onValueSelected as AdapterHolder implements it. */
interface ChartCallbacks {
    fun onValueSelected(entry: Entry, highlight: Highlight)
}
