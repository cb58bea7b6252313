package app.chart.highlight

/** MPAndroidChart's Highlight, under the name StatisticWrapper uses. */
typealias SelectionPoint = com.github.mikephil.charting.highlight.Highlight
