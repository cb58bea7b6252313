package app.callbacks

import android.app.Activity
import android.view.View
import app.permission.PermissionUtils

/**
 * A tap on the usage access row (kind 0): the system's usage access page.
 */
class UsageStatsClickListener(val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        PermissionUtils.openUsageAccessSettings(v.context as Activity)
    }
}
