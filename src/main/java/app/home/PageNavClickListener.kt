/*
 * Moves the home pager one page back for direction 0, or one page forward for any other value, and
 * keeps it within pages 0 to 99999.
 */
package app.home

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.HomeBinding

/** Page navigation click listener */
class PageNavClickListener(
    private val binding: HomeBinding,
    private val direction: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (direction) {
            0 -> {
                val pager = binding.gestureRecognizerRef as ViewPager2
                val targetPage = pager.currentItem - 1
                // At page 0 the target is -1, so the pager stays on 0.
                pager.currentItem = if (targetPage <= 0) 0 else targetPage
            }
            else -> {
                val pager = binding.gestureRecognizerRef as ViewPager2
                val nextPage = pager.currentItem + 1
                // From page 99999 the next page is 100000, so the pager stays on 99999.
                pager.currentItem = if (99999 <= nextPage) 99999 else nextPage
            }
        }
    }
}
