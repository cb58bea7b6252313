package backup

import android.content.Intent
import android.widget.Toast
import app.lifecycle.PageStack
import com.solviria.offscreen.R
import com.solviria.offscreen.main.MainActivity
import dialogs.AlertDialogBuilder
import io.realm.Realm
import java.io.File

/**
 * The restore dialog's confirm button: the backup at [position] of [items] takes the place of the
 * app's Realm (the next Realm opened reads it), and the app's pages start again on it.
 */
class RestoreBackupAction(val position: Int, val items: List<*>) : (AlertDialogBuilder) -> Unit {
    override fun invoke(dialog: AlertDialogBuilder) {
        val context = PageStack.getContext()
        val backup = items[position] as File
        try {
            backup.copyTo(File(Realm.getDefaultConfiguration().path), overwrite = true)
        } catch (e: Exception) {
            Toast.makeText(context, R.string.restore_back_up_fail_tip, Toast.LENGTH_SHORT).show()
            return
        }
        val restart = Intent(context, MainActivity::class.java)
            .setAction("action.CLOSE_MAIN_PAGE_ACTION").putExtra("param.RestoreFilePath", backup.path)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        context.startActivity(restart)
    }
}
