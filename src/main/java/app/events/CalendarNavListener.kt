package app.events

import android.view.View
import com.solviria.offscreen.calendar.CalendarBinding

/** The calendar's previous (0) and next (1) month arrows, on the page at [position]. */
class CalendarNavListener(val binding: CalendarBinding, val position: Int, val direction: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        binding.pager.setCurrentItem(if (direction == 0) position - 1 else position + 1, true)
    }
}
