package app.statistic

/** The app statistic screen's presenter, under the name its chart lambda uses. */
typealias ChartViewModel = com.solviria.offscreen.newStatistic.app.AppStatisticPresenter
