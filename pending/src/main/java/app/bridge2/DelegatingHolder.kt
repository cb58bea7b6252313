package app.bridge2

import app.callbacks.ViewListener
import com.solviria.offscreen.guide.GuideActivity

/**
 * Passes a view's callback on to its page, by kind: 25 the guide's permission page (PermissionView)
 * tells GuideActivity to update its bottom button.
 */
class DelegatingHolder(val kind: Int, val target: Any?) : ViewListener {
    override fun updateSkipButton() {
        GuideActivity.updateSkipButton(target as GuideActivity)
    }
}
