package app.statistic2

/** The app list screen (AppStatisticListActivity) as its presenter sees it. */
interface AppStatisticListView

/** The app list presenter's name for its screen. */
typealias AppUsageCallback = AppStatisticListView
