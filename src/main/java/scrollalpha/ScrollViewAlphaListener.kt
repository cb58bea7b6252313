/*
 * Passes a scroll view's vertical position to the helper each time it scrolls.
 */
package scrollalpha

import com.solviria.offscreen.view.ScrollListenerScrollView

/** Follows a ScrollListenerScrollView's scroll. */
class ScrollViewAlphaListener(private val helper: ScrollChangeAlphaHelper) :
    ScrollListenerScrollView.OnScrollChangeListener {
    override fun onScrollChanged(
        view: ScrollListenerScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int
    ) {
        // scrollY is absolute and horizontal values are ignored.
        helper.onScrolled(scrollY)
    }
}
