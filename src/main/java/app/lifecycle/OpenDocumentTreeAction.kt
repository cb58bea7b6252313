/*
 * Dismisses the given dialog, then launches the system folder picker (ACTION_OPEN_DOCUMENT_TREE)
 * from the held activity with startActivityForResult. The chosen tree therefore comes back to that
 * activity's onActivityResult under request code 61726. Variant 0 and every other value run
 * identical steps.
 */
package app.lifecycle

import android.content.Intent
import androidx.activity.ComponentActivity
import dialogs.AlertDialogBuilder

class OpenDocumentTreeAction(
    private val activity: ComponentActivity,
    private val variant: Int,
) : (AlertDialogBuilder) -> Unit {
    override fun invoke(dialog: AlertDialogBuilder) {
        // Both variants close the dialog and open the system folder picker
        when (variant) {
            0 -> {
                dialog.dismiss()
                activity.startActivityForResult(
                    Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                    61726
                )
            }
            else -> {
                dialog.dismiss()
                activity.startActivityForResult(
                    Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                    61726
                )
            }
        }
    }
}
