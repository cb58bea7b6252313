/*
 * Turns a page number into an explicit intent for the activity that shows it. intentFor returns
 * null for numbers not in the map: HandleIntentActivity then opens MainActivity, and
 * BasePageActivity.startPage logs and opens nothing.
 */
package com.solviria.offscreen.base.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.solviria.offscreen.main.MainActivity
import com.solviria.offscreen.setting.EditScreenTimeLimitActivity

/**
 * The activity that shows each page, by page number.
 */
object PageTable {
    /**
     * Keyed by PageId.id alone, so any number missing here, such as 9, has no activity. Adding a
     * page needs an entry here to be reachable through PageTable.
     */
    @JvmField
    val activities: Map<Int, Class<out Activity>> = mapOf(
        1 to MainActivity::class.java,
        7 to com.solviria.offscreen.statistic.StatisticActivity::class.java,
        8 to com.solviria.offscreen.pro.ProActivity::class.java,
        12 to EditScreenTimeLimitActivity::class.java,
        15 to com.solviria.offscreen.report.ReportActivity::class.java,
        16 to com.solviria.offscreen.share.ShareActivity::class.java,
        18 to com.solviria.offscreen.calendar.CalendarActivity::class.java,
        20 to com.solviria.offscreen.focus.AddFocusActivity::class.java,
        21 to com.solviria.offscreen.focus.FocusDetailActivity::class.java,
        23 to com.solviria.offscreen.focus.createtag.CreateTagActivity::class.java,
        24 to com.solviria.offscreen.focus.chooseTimer.ChooseTimerActivity::class.java,
        25 to com.solviria.offscreen.focus.chooseEmoji.ChooseEmojiActivity::class.java,
        26 to com.solviria.offscreen.notification.cover.NotifyCoverActivity::class.java,
        30 to com.solviria.offscreen.focus.setting.FocusSettingActivity::class.java,
        31 to com.solviria.offscreen.focus.focusing.FocusingActivity::class.java,
        32 to com.solviria.offscreen.focus.focusing.FocusingClockActivity::class.java,
        34 to com.solviria.offscreen.newStatistic.app.AppStatisticActivity::class.java,
        37 to com.solviria.offscreen.newStatistic.app.list.AppStatisticListActivity::class.java,
    )

    /** An intent that opens the page, or null when no activity shows it. */
    @JvmStatic
    fun intentFor(context: Context, pageId: PageId): Intent? {
        // Only the number is looked up: PageId(34, "x") and PageId(34) open the same activity, and
        // param is not passed on.
        val activity = activities[pageId.id] ?: return null
        // The intent carries no flags or extras; HandleIntentActivity adds the notification's
        // extras afterwards.
        return Intent(context, activity)
    }
}
