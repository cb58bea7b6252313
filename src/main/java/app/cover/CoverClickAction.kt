/*
 * Click listener for FocusCoverNotifyView: kind 0 runs the controller's action, and any other kind
 * acts on the controller's type. Types 0, 1, 5 and 6 just dismiss. Type 2 runs a DispatchLambda
 * for the current session on a default Realm before dismissing. Types 8 and 9 open a PauseDialog
 * whose callback kind is 0 or 1. Any other type does nothing.
 */
package app.cover

import android.view.View
import app.device.AppUtils
import app.dialog.PauseDialog
import app.screentime.DispatchLambda
import io.realm.BaseRealm
import io.realm.Realm

class CoverClickAction(
    val owner: FocusCoverNotifyView,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> owner.controller.onActionClick()
            else -> {
                val ctrl = owner.controller
                val context = ctrl.context
                when (ctrl.type) {
                    0 -> ctrl.dismiss()
                    1 -> ctrl.dismiss()
                    2 -> {
                        val sessionId = AppUtils.sessionId()
                        val task = DispatchLambda(3, sessionId)
                        var realm: BaseRealm? = null
                        // Realm is closed in finally unless isClosed is true; dismiss follows only if
                        // the task returned without throwing.
                        try {
                            realm = Realm.getDefaultInstance()
                            task.invoke(realm)
                        } finally {
                            if (realm != null && !realm.isClosed) {
                                realm.close()
                            }
                        }
                        ctrl.dismiss()
                    }
                    5 -> ctrl.dismiss()
                    6 -> ctrl.dismiss()
                    // The callback, not this listener, dismisses or records once a time is picked.
                    8 -> PauseDialog(context, PauseTimeCallback(ctrl, 0)).show()
                    9 -> PauseDialog(context, PauseTimeCallback(ctrl, 1)).show()
                }
            }
        }
    }
}
