package viewbinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.solviria.offscreen.R

/**
 * The views of activity_focusing_clock (FocusingClockActivity): the clock's digits and, under
 * them, the tag being focused on.
 */
class ClockHolder private constructor(private val root: FrameLayout) : ViewBinding {

    override fun getRoot(): FrameLayout = root

    val time: TextView = root.findViewById(R.id.focusing_clock_time)
    val label: TextView = root.findViewById(R.id.focusing_clock_label)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ClockHolder =
            ClockHolder(inflater.inflate(R.layout.activity_focusing_clock, null, false) as FrameLayout)
    }
}
