package app.home

import android.text.format.DateUtils
import com.solviria.offscreen.data.module.DailyReport
import app.adapter.ProManager
import app.model.TimelineItem
import java.util.Date

/**
 * A null daily means the day has no report; sharing is skipped then.
 */
data class HomeDailyData(val date: Date, val daily: DailyReport?, val item1: TimelineItem?, val item2: TimelineItem?, val hasDemoData: Boolean) {
    // Statistics of days other than today are shown only to pro users
    val canShowStatistic: Boolean
        get() = DateUtils.isToday(date.time) || ProManager.instance.pro

    // The callers' other names: dailyReport for daily, canShowStatistic() for the property.
    val dailyReport: DailyReport?
        get() = daily

    fun canShowStatistic(): Boolean = canShowStatistic
}
