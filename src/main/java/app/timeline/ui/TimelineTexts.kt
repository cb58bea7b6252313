/*
 * Fills each TimelineItem in place with its display texts: message is the start–end clock range,
 * subMessage is the length, and the title plus an icon or emoji depend on the type. A type 7 item
 * looks up its Focus by the item's id in the given Realm, then that focus's Tag. Every other type
 * indexes the TITLES and ICONS tables by type minus one. Items are changed, not copied, so callers
 * see the results on the same objects.
 */
package app.timeline.ui

import app.lifecycle.StringResources
import app.model.TimelineItem
import app.util.DateTimeUtils
import com.solviria.offscreen.R
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.db.module.Tag
import io.realm.Realm
import java.util.Date

/**
 * Gives timeline rows their texts and icons: the type's title (a focus its tag's title and emoji),
 * the stretch's start and end, and its length.
 */
object TimelineTexts {
    @JvmStatic
    fun decorate(items: List<TimelineItem>, realm: Realm) {
        for (item in items) {
            // End equals start plus duration: a 9:00 start with 90 minutes gives 10:30.
            val end = Date(item.date.time + item.duration)
            item.message = StringResources.getString(R.string.time_line_range, DateTimeUtils.formatTime(item.date), DateTimeUtils.formatTime(end))
            // Uses short units without seconds or rounding, so 90 minutes reads "1h 30m".
            item.subMessage = DateTimeUtils.formatDuration(item.duration, false, true, false)
            if (item.type == 7) {
                // A null id or no matching row leaves focus null. The code then falls back to the
                // generic title and the tag-emoji branch.
                val focus = item.id?.let { realm.where(Focus::class.java).equalTo("id", it).findFirst() }
                val tag = focus?.let { realm.where(Tag::class.java).equalTo("id", it.tagId).findFirst() }
                // A missing or empty tag title falls back to the generic type 7 text.
                item.title = tag?.title?.takeIf { it.isNotEmpty() } ?: StringResources.getString(R.string.time_line_type_7)
                // A failed focus shows the fail icon and no emoji. A successful or unfound focus
                // shows the tag's emoji, or the default tag icon when there is none.
                if (focus != null && !focus.isSuccess) {
                    item.iconRes = R.drawable.focus_detail_fail
                } else {
                    item.emoji = tag?.emoji
                    if (item.emoji.isNullOrEmpty()) item.iconRes = R.drawable.tag_default_icon
                }
            } else {
                // coerceIn clamps out-of-range types: type 0 uses the first title, and type 9 uses
                // the seventh.
                item.title = StringResources.getString(TITLES[(item.type - 1).coerceIn(0, TITLES.size - 1)])
                item.iconRes = ICONS[(item.type - 1).coerceIn(0, ICONS.size - 1)]
            }
        }
    }

    private val TITLES = intArrayOf(
        R.string.time_line_type_1, R.string.time_line_type_2, R.string.time_line_type_3, R.string.time_line_type_4,
        R.string.time_line_type_5, R.string.time_line_type_6, R.string.time_line_type_7
    )

    /**
     * The last two entries are null, so types 6 and above (other than 7, handled earlier) get a
     * null iconRes.
     */
    private val ICONS = arrayOf(
        R.drawable.home_event_pickup_times, R.drawable.home_event_best_detox, R.drawable.home_event_unstop_use,
        R.drawable.home_event_sleep_last_pickup, R.drawable.home_event_sleep_first_pickup, null, null
    )
}
