package app.stats

/** The statistic screen (StatisticActivity) as its presenter sees it. Other name: statistics.StatisticView. */
interface StatisticView
