package app.model

import java.util.Date

/**
 * One row of a day's timeline: a stretch of [type] from [date], [duration] milliseconds long; [id]
 * is the stored record it shows, if any. The texts and icon are set by whoever shows the row.
 * [isFocus] (built as isFromRealmCache) marks a row of a stored pickup or focus: its menu edits that record.
 */
class TimelineItem(
    val type: Int,
    val date: Date,
    val duration: Long,
    val id: String? = null,
    isFromRealmCache: Boolean = false,
) {
    var emoji: String? = null
    var iconRes: Int? = null
    var title: CharSequence? = null
    var message: CharSequence? = null
    var subMessage: CharSequence? = null
    var note: String? = null
    var tag: String? = null
    val isFocus: Boolean = isFromRealmCache

    val startDate: Date
        get() = date

    val durationMillis: Long
        get() = duration

    val time: Date
        get() = date
}
