package app.data

import app.datamanager.DataManager
import app.home.HomeDailyData
import app.home.HomePresenter
import app.model.AppModelFactory
import app.model.TimelineItem
import app.util.DateTimeUtils
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.data.module.DailyReport
import common.AppUtils
import io.realm.Realm
import java.util.Date

/** The home page's day records, read from the stored data. */
object ModelMapper {

    /**
     * The record of [date]'s day: its report worked out from the stored pickups and the day's
     * timeline (as DataManager.generateReports does for the Daily rows, which a day without a
     * timeline never gets) and its two latest focuses as the timeline card's rows. Without usage
     * access the record is the sample report (HomePresenter.defaultReport), marked as sample data.
     */
    @JvmStatic
    fun findDayRecord(date: Date, realm: Realm): HomeDailyData {
        if (!AppUtils.hasUsageStats) {
            return HomeDailyData(date, HomePresenter.defaultReport.copy(date = date), null, null, true)
        }
        val report = DailyReport.calc(date, DataManager.buildTimeline(date, realm, true), realm)
        val focuses = AppModelFactory.query(0, date, null, realm, true).findAll().take(2)
        val items = focuses.map { focus ->
            TimelineItem(7, focus.start, focus.end.time - focus.start.time, focus.id, true).apply {
                val tag = realm.where(Tag::class.java).equalTo("id", focus.tagId).findFirst()
                emoji = tag?.emoji
                title = tag?.compactTitle()
                note = DateTimeUtils.formatTime(focus.start) + " - " + DateTimeUtils.formatTime(focus.end)
            }
        }
        return HomeDailyData(date, report, items.getOrNull(0), items.getOrNull(1), false)
    }

    /** A copy whose report can be changed without changing [data]'s. */
    @JvmStatic
    fun toUnmanaged(data: HomeDailyData): HomeDailyData = data.copy(daily = data.daily?.copy())
}
