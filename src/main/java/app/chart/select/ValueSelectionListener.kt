package app.chart.select

/** A chart selection role of StatisticWrapper (a marker here). */
interface ValueSelectionListener
