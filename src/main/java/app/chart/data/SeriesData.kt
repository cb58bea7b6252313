package app.chart.data

/** The series a chart draws (MPAndroidChart's ChartData role). */
class SeriesData(val dataSets: List<EntrySet>) {
    val dataSetCount: Int
        get() = dataSets.size

    fun getSet(index: Int): EntrySet? = dataSets.getOrNull(index)

    /** [getSet] under the name the chart listeners call. */
    fun dataSetAt(index: Int): EntrySet? = getSet(index)
}
