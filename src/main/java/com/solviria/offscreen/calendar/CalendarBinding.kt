/*
 * Inflates activity_calendar and resolves its six views by id in one pass, so CalendarActivity
 * reaches them as typed properties. A view missing from the layout fails at inflate time rather
 * than on first use.
 */
package com.solviria.offscreen.calendar

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.solviria.offscreen.R

/** activity_calendar: the close button, the month's title between its arrows, the weekdays, the month pager. */
class CalendarBinding private constructor(
    private val root: View,
    val close: View,
    val title: TextView,
    val preButton: ImageView,
    val nextButton: ImageView,
    val weekLayout: LinearLayout,
    val pager: ViewPager2,
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CalendarBinding {
            // With no parent given, the root's own layout params from the XML are not applied
            // here; setContentView adds it to the window later.
            val root = inflater.inflate(R.layout.activity_calendar, null, false)
            // A missing id throws at once, naming the id's resource name, instead of returning
            // null.
            fun <T : View> find(id: Int): T = root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // Arguments follow the constructor's order: close, title, previous arrow, next arrow,
            // weekday row, pager.
            return CalendarBinding(
                root, find(R.id.calendar_close), find(R.id.calendar_title), find(R.id.calendar_pre),
                find(R.id.calendar_next), find(R.id.calendar_week_layout), find(R.id.calendar_pager)
            )
        }
    }
}
