package app.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.solviria.offscreen.R

/**
 * The views of the timeline's layouts, told apart by [kind]:
 * [ROW] time_line_item_view, a row (emoji, icon, iconLayout, line, more, msg, msg1, time, title);
 * [PAGE] activity_timeline (inflate: back, date, time = the calendar button, more = the next day
 * button, recyclerView, empty).
 */
class TimelineItemBinding private constructor(
    val kind: Int,
    private val root: View,
    private val views: Array<out View>
) : ViewBinding {

    constructor(root: View, emoji: View, icon: View, iconLayout: View, line: View, more: View, msg: View, msg1: View,
                time: View, title: View, kind: Int) :
        this(kind, root, arrayOf(emoji, icon, iconLayout, line, more, msg, msg1, time, title))

    override fun getRoot(): View = root

    // ROW
    val emoji: View get() = views[0]
    val icon: View get() = views[1]
    val iconLayout: View get() = views[2]
    val line: View get() = views[3]
    val msg: View get() = views[5]
    val msg1: View get() = views[6]
    val title: View get() = views[8]

    // ROW and PAGE
    val more: View get() = views[4]
    val time: View get() = views[if (kind == PAGE) 3 else 7]

    // PAGE
    val back: View get() = views[0]
    val date: View get() = views[1]
    val recyclerView: View get() = views[2]
    val empty: View get() = views[5]

    companion object {
        const val ROW = 3
        const val PAGE = 4

        /** activity_timeline. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TimelineItemBinding {
            val root = inflater.inflate(R.layout.activity_timeline, null, false)
            fun find(id: Int): View = root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return TimelineItemBinding(
                PAGE, root,
                arrayOf(
                    find(R.id.time_line_back), find(R.id.time_line_date), find(R.id.time_line_recycler_view),
                    find(R.id.time_line_time), find(R.id.time_line_more), find(R.id.time_line_empty)
                )
            )
        }
    }
}
