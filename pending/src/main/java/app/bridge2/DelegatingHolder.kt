package app.bridge2

import app.callbacks.ViewListener
import com.solviria.offscreen.guide.GuideActivity

/**
 * Passes a view's callback on to its page, by kind: 25 the guide's permission page (PermissionView)
 * tells GuideActivity to update its bottom button. [TITLE_BAR] only holds the screen-time
 * statistic's title bar views.
 */
class DelegatingHolder(val kind: Int, val target: Any?) : ViewListener {

    /** The screen-time statistic's title bar (its root, report and share buttons), kept as a holder of its views. */
    constructor(root: android.view.View, report: android.view.View, share: android.view.View) :
        this(TITLE_BAR, arrayOf(root, report, share))

    override fun updateSkipButton() {
        GuideActivity.updateSkipButton(target as GuideActivity)
    }

    companion object {
        const val TITLE_BAR = 3
    }
}
