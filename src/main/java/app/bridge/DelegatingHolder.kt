package app.bridge

import android.view.View
import app.callbacks.ViewListener
import app.home.HomeFragment
import app.home.ItemClickCallback
import com.solviria.offscreen.guide.GuideActivity
import com.solviria.offscreen.home.HomeEventLayout
import com.solviria.offscreen.pro.ProActivity
import com.solviria.offscreen.setting.ContinuousUseChallengeActivity
import com.solviria.offscreen.setting.NightOwlReminderActivity
import com.solviria.offscreen.setting.PickupTimesChallengeActivity

/**
 * Passes a view's callback on to its page, by kind: 25 the guide's permission page (PermissionView)
 * tells GuideActivity to update its bottom button; 26 a home event card (HomeFragment's
 * HomeEventLayout) opens what the card counts. [TITLE_BAR] only holds the screen-time statistic's
 * title bar views.
 */
class DelegatingHolder(val kind: Int, val target: Any?) : ViewListener, ItemClickCallback {

    /** The screen-time statistic's title bar (its root, report and share buttons), kept as a holder of its views. */
    constructor(root: android.view.View, report: android.view.View, share: android.view.View) :
        this(TITLE_BAR, arrayOf(root, report, share))

    override fun updateSkipButton() {
        GuideActivity.updateSkipButton(target as GuideActivity)
    }

    /**
     * A card shown with the pro mark (not isPro) opens the pro page; otherwise the pickup card (id 1)
     * opens the pickup challenge, the continuous-use card (3) its challenge, the sleep cards (5, 6, 7)
     * the night-owl reminder; the others open nothing.
     */
    override fun onItemClick(view: View, position: Int) {
        val activity = (target as HomeFragment).activity ?: return
        val item = (view.parent as HomeEventLayout).items.getOrNull(position) ?: return
        when {
            !item.isPro -> ProActivity.start(activity)
            item.id == 1 -> PickupTimesChallengeActivity.start(activity)
            item.id == 3 -> ContinuousUseChallengeActivity.start(activity)
            item.id in 5..7 -> NightOwlReminderActivity.start(activity)
        }
    }

    companion object {
        const val TITLE_BAR = 3
    }
}
