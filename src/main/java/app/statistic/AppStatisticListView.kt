package app.statistic

/** The app list screen (AppStatisticListActivity) as its presenter sees it. */
interface AppStatisticListView
