/*
 * Handles taps on a row of the app-operation list and on its content text, as wired by
 * AppOperationAdapter. Kinds 0 and 1 both open limit editing through the holder's
 * StatisticWrapper. Any other kind shows a confirm dialog whose positive button runs a
 * RealmTransactionLambda with the presenter and the app.
 */
package app.operation

import android.view.View
import app.lifecycle.PageStack
import app.screentime.RealmTransactionLambda
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.setting.appOperation.AppOperationActivity
import dialogs.AlertDialogBuilder
import res.StringIds

class AppItemClickListener(
    val holder: AppItemViewHolder,
    val app: App,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> holder.viewListener.startEditLimit(app)
            1 -> holder.viewListener.startEditLimit(app)
            else -> {
                // The StatisticWrapper's target must be an AppOperationActivity, or this cast
                // throws ClassCastException.
                val presenter = (holder.viewListener.target as AppOperationActivity).getAppOperationPresenter()
                val type = presenter.type
                // Removal applies only for presenter types 1 and 2; for type 0 this click does
                // nothing.
                // The row leaves the list only once the removal is confirmed (RealmTransactionLambda 2).
                if (type == 2 || type == 1) {
                    // The dialog is built on the top page of PageStack; with no top page, the !!
                    // throws.
                    val activity = PageStack.instance.getTopPage()!!
                    val dialogBuilder = AlertDialogBuilder(activity)
                    dialogBuilder.setTitle(StringIds.app_operation_delete_title)
                    dialogBuilder.setNegativeButton(StringIds.dialog_cancel)
                    dialogBuilder.setPositiveButton(StringIds.dialog_confirm, listener = RealmTransactionLambda(2, presenter, app))
                    dialogBuilder.show()
                }
            }
        }
    }
}
