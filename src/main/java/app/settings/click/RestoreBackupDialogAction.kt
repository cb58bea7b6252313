/*
 * Handles a pick in a backup list dialog: it dismisses the dialog it was given, then opens a
 * confirmation dialog whose confirm button runs RestoreBackupAction with the picked position and
 * the items list.
 */
package app.settings.click

import androidx.fragment.app.FragmentActivity
import backup.RestoreBackupAction
import dialogs.AlertDialogBuilder
import res.StringIds

// The dialog passed to the constructor is not used; the selected dialog arrives through invoke.
class RestoreBackupDialogAction(dialog: AlertDialogBuilder, val activity: FragmentActivity?, val items: List<*>) : (AlertDialogBuilder, Int, CharSequence) -> Unit {
    override fun invoke(alertDialogBuilder: AlertDialogBuilder, position: Int, text: CharSequence) {
        alertDialogBuilder.dismiss()

        // activity!! throws NullPointerException when the activity passed in is null.
        AlertDialogBuilder(activity!!).run {
            setMessage(StringIds.restore_back_up_tips)
            setNegativeButton(StringIds.dialog_cancel)
            setPositiveButton(StringIds.dialog_confirm, RestoreBackupAction(position, items))
            show()
        }
    }
}
