package app.chart.data

import com.github.mikephil.charting.data.Entry

/** One series of a chart's points, in x order (MPAndroidChart's DataSet role). */
open class EntrySet(val label: String, val values: MutableList<Entry>) {
    /** [values] under the name the chart listeners read. */
    val entries: MutableList<Entry>
        get() = values

    val entryCount: Int
        get() = values.size

    fun getEntryForIndex(index: Int): Entry? = values.getOrNull(index)
}
