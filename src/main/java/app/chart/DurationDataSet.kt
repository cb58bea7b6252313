package app.chart

import app.chart.data.EntrySet
import com.github.mikephil.charting.data.Entry

/** The bars of a statistic chart: one BarEntry a day or hour, x = its index, y = its value. */
class DurationDataSet(values: MutableList<Entry>, label: String = "") : EntrySet(label, values)
