package app.callbacks

import android.app.Activity
import android.view.View
import app.permission.PermissionUtils

/**
 * A tap on a permission row that is not granted yet, by kind: 0 background running (the app's
 * details page), 1 drawing over other apps, 2 ignoring battery optimization, 3 notifications.
 */
class UncheckedPermissionClickListener(val view: PermissionView, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = view.context as Activity
        when (kind) {
            0 -> PermissionUtils.openAppDetails(activity)
            1 -> PermissionUtils.openOverlaySettings(activity)
            2 -> PermissionUtils.requestIgnoreBatteryOptimizations(activity)
            else -> PermissionUtils.openNotificationSettings(activity)
        }
    }
}
