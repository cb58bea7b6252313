package app.parcel

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * The previous (0) and next (1) period buttons of a statistic pager screen: one page back or on.
 * The binding is the screen's (ChooseTimerBinding kind 3).
 */
class PagerNavClickListener(val activity: NewStatisticBaseActivity, val binding: Any, val direction: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val pager = activity.binding.pager as ViewPager2
        val target = pager.currentItem + if (direction == 0) -1 else 1
        val count = pager.adapter?.itemCount ?: 0
        if (target in 0 until count) pager.setCurrentItem(target, true)
    }
}
