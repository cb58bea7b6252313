/*
 * Feeds the list's vertical scroll offset to the helper on every scroll callback.
 */
package scrollalpha

import androidx.recyclerview.widget.RecyclerView

/** Follows a RecyclerView's scroll. */
class RecyclerAlphaListener(private val helper: ScrollChangeAlphaHelper) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Uses the total offset rather than dy, so the alpha follows position.
        helper.onScrolled(recyclerView.computeVerticalScrollOffset())
    }
}
