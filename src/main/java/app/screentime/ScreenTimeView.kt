package app.screentime

/** The screen-time statistic screen as its presenter sees it (refresh rebinds the pages). */
typealias ScreenTimeView = app.parcel.StatisticPresenterView
