/*
 * Click handler that moves the bound pager one page back when kind is PREV, and one page forward
 * for NEXT or any other kind.
 */
package app.report.ui

import android.view.View
import app.ui.binding.PermissionViewBinding

class PagerStepListener(
    val binding: PermissionViewBinding,
    val kind: Int,
) : View.OnClickListener {
    companion object {
        const val PREV = 0
        const val NEXT = 1
    }

    override fun onClick(view: View) {
        when (kind) {
            PREV -> { binding.pager.currentItem -= 1 }
            else -> { binding.pager.currentItem += 1 }
        }
    }
}
