/*
 * Tracks whether any of the app's activities is started, to detect leaving the app and coming
 * back. Each onActivityStarted raises startedActivityCount and each onActivityStopped lowers it.
 * When the count falls to zero, the shared leftApp flag is set and a LeaveAppEvent is posted on
 * the default EventBus. The next start clears the flag and posts ReenterAppEvent. If savedFocusId
 * then holds a value, that start also closes the non-MainActivity pages in PageStack. The other
 * callbacks only log.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import app.log.AppUtils
import com.solviria.offscreen.main.MainActivity
import org.greenrobot.eventbus.EventBus
import leave.LeaveAppEvent
import app.session.ReenterAppEvent

class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities between onStart and onStop. For example, two started and one stopped
     * leaves 1, and the app still counts as in front.
     */
    @JvmField
    var startedActivityCount = 0

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) { AppUtils.showMessage("ActivityLifecycleListener", "onActivityCreated") }

    override fun onActivityDestroyed(activity: Activity) {
        AppUtils.showMessage("ActivityLifecycleListener", "onActivityDestroyed")
    }

    override fun onActivityPaused(activity: Activity) {
        AppUtils.showMessage("ActivityLifecycleListener", "onActivityPaused")
    }

    override fun onActivityResumed(activity: Activity) {
        AppUtils.showMessage("ActivityLifecycleListener", "onActivityResumed")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        AppUtils.showMessage("ActivityLifecycleListener", "onActivitySaveInstanceState")
    }

    override fun onActivityStarted(activity: Activity) {
        AppUtils.showMessage(
            "ActivityLifecycleListener",
            "onActivityStarted: appCount $startedActivityCount"
        )
        // Raised after the log line, so the logged count is the value before this start.
        startedActivityCount++
        if (leftApp) {
            AppUtils.showMessage("ActivityLifecycleListener", "REENTER_APP")
            // Cleared on the first start after leaving, so later starts while the app is in front
            // skip this whole block.
            leftApp = false
            EventBus.getDefault().post(ReenterAppEvent())

            val activities = PageStack.instance
            val page = activities.getTopPage()
            // Pages are handled only when a top page exists and savedFocusId is non-empty.
            // Otherwise the id stays stored for a later return.
            if (page != null && !TextUtils.isEmpty(savedFocusId)) {
                // Every page except MainActivity is finished without animation. The page captured
                // before this loop is still the one used for opening the detail.
                for (act in activities.pageStack) {
                    if (act !is MainActivity) {
                        act.finishNoAnim()
                    }
                }

                // The value "NOT_SAVE_FOCUS_ID" only closes pages. Any other id opens its focus
                // detail.
                if (TextUtils.equals(savedFocusId, "NOT_SAVE_FOCUS_ID")) {
                    // 跳过打开专注详情
                } else {
                    AppUtils.openFocusDetail(page, savedFocusId!!)
                }
                // Cleared so the pages are closed and the detail opened once per stored id.
                savedFocusId = null
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        AppUtils.showMessage(
            "ActivityLifecycleListener",
            "onActivityStopped: appCount $startedActivityCount"
        )
        startedActivityCount--
        if (startedActivityCount == 0) {
            leftApp = true
            AppUtils.showMessage("ActivityLifecycleListener", "LEAVE_APP")
            EventBus.getDefault().post(LeaveAppEvent(19))
            System.currentTimeMillis()
        }
    }

    /**
     * Shared across instances: onActivityStopped sets leftApp and onActivityStarted reads it. This
     * class only reads and clears savedFocusId.
     */
    companion object {
        @JvmField
        var leftApp: Boolean = false

        @JvmField
        var savedFocusId: String? = null
    }
}
