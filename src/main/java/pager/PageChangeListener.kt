package pager

import androidx.viewpager.widget.ViewPager
import com.solviria.offscreen.guide.GuideActivity

/**
 * A page change, by kind: 1 the guide's pager (the bottom button follows the page).
 */
class PageChangeListener(val target: Any, val kind: Int) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        when (kind) {
            1 -> GuideActivity.updateSkipButton(target as GuideActivity)
        }
    }
}
