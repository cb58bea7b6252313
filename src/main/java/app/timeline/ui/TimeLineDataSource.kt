package app.timeline.ui

import com.solviria.offscreen.data.db.module.Tag

/**
 * What a timeline row's menu lists: its [operations] first, then [tags] to pick from; [listener]
 * hears a tap on either.
 */
class TimeLineDataSource(
    var operations: List<TimelineMenuItem> = emptyList(),
    var tags: List<Tag> = emptyList(),
    var listener: Listener? = null,
) {
    interface Listener {
        /** Operation [index] was tapped. */
        fun onItemClick(index: Int)

        /** [tag] was picked. */
        fun onSelected(tag: Tag) {}
    }
}
