package app.format

import android.content.Intent
import app.lifecycle.PageStack
import app.util.DateTimeUtils
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.PageTable
import app.model.FocusSession
import app.model.TimelineItem
import com.solviria.offscreen.data.db.module.AppUsage
import com.solviria.offscreen.data.db.module.Focus
import io.realm.Realm
import app.focusevents.CreateNewFocusEvent
import org.greenrobot.eventbus.EventBus
import java.util.Date

/** Texts for focus records and the cover types. */
object DurationFormat {

    /** A duration, as [DateTimeUtils.formatDuration] writes it. */
    @JvmStatic
    fun formatDuration(millis: Long): String = DateTimeUtils.formatDuration(millis)

    /** A point in time: its day and clock time. */
    @JvmStatic
    fun formatMillis(millis: Long): String = DateTimeUtils.format(millis)

    /**
     * True for the full-screen covers: screen-time limit (8), app limit (9) and the two
     * go-to-sleep covers (11, 12).
     */
    @JvmStatic
    fun isCover(type: Int): Boolean = type == 8 || type == 9 || type == 11 || type == 12

    /** Writes a focus record and posts CreateNewFocusEvent. */
    @JvmStatic
    fun saveFocus(focus: Focus, realm: Realm) {
        realm.executeTransaction { it.insertOrUpdate(focus) }
        EventBus.getDefault().post(CreateNewFocusEvent())
    }

    /** The start and end of the focus that started at [start] (both [start] when none did). */
    @JvmStatic
    fun splitRange(start: Date, realm: Realm): Pair<Date, Date> {
        val focus = realm.where(Focus::class.java).equalTo("start", start).findFirst()
        return Pair(start, focus?.end ?: start)
    }

    /**
     * Opens the cover page (NotifyCoverActivity, page 26) for the cover [type]: the whole cover when
     * [isCoverAll], else the notice bar. CoverController uses it when it can't draw over other apps
     * (the screen is off), and with 7 to close a cover page.
     */
    @JvmStatic
    fun startCoverPage(type: Int, isCoverAll: Boolean) {
        val context = PageStack.getContext()
        val intent = PageTable.intentFor(context, PageId(26)) ?: return
        intent.putExtra("type", type)
        intent.putExtra("isCoverAll", isCoverAll)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Each package's screen time in [usages]: their durations summed per package, longest first
     * (equal ones in the order the packages first appear).
     */
    @JvmStatic
    fun toScreenTimeList(usages: List<AppUsage>): List<AppScreenTime> {
        val totals = LinkedHashMap<String, Long>()
        for (usage in usages) {
            totals[usage.packageName] = (totals[usage.packageName] ?: 0L) + usage.durationMillis
        }
        return totals.map { AppScreenTime(it.key, it.value) }.sortedByDescending { it.duration }
    }

    /**
     * The day of [date] from the stored records alone: each pickup (type 3, isFocus, its id) and
     * each focus (type 7, its id), by start.
     */
    @JvmStatic
    fun loadTimeline(date: Date, realm: Realm): List<TimelineItem> {
        val from = DateTimeUtils.startOfDay(date)
        val to = DateTimeUtils.endOfDay(date)
        val pickups = realm.where(FocusSession::class.java).equalTo("isDeleted", false)
            .greaterThanOrEqualTo("start", from).lessThanOrEqualTo("start", to).findAll()
            .map { TimelineItem(3, it.start, it.end.time - it.start.time, it.id, true) }
        val focuses = realm.where(Focus::class.java)
            .greaterThanOrEqualTo("start", from).lessThanOrEqualTo("start", to).findAll()
            .map { TimelineItem(7, it.start, it.end.time - it.start.time, it.id) }
        return (pickups + focuses).sortedBy { it.date }
    }
}

/** One package's screen time in a range, in milliseconds. */
data class AppScreenTime(val packageName: String, val duration: Long)
