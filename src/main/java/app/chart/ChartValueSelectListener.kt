package app.chart

/** MPAndroidChart's OnChartValueSelectedListener, under the name StatisticWrapper implements it by. */
typealias ChartValueSelectListener = com.github.mikephil.charting.listener.OnChartValueSelectedListener
