/*
 * Click listener for FocusNotifyView whose kind picks the action: 0 runs the controller's action,
 * 1 dismisses, 2 goes through back handling, and any other kind dismisses and then refocuses this
 * app's task.
 */
package app.cover

import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import android.view.View

class ClickAction(
    val owner: FocusNotifyView,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> owner.controller.onActionClick()
            1 -> owner.controller.dismiss()
            2 -> owner.controller.onBackPressed()
            else -> {
                val ctrl = owner.controller
                ctrl.dismiss()
                val context = ctrl.context
                val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // Bring this app's task back to the front.
                val it = am.getRunningTasks(10).iterator()
                // Only the first ten tasks returned are checked; the first whose top activity is
                // in this package moves to the front, and with no match nothing else happens.
                while (it.hasNext()) {
                    val task = it.next()
                    if (TextUtils.equals(task.topActivity?.packageName, context.packageName)) {
                        am.moveTaskToFront(task.id, 0)
                        return
                    }
                }
            }
        }
    }
}
