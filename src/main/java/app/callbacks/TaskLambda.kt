package app.callbacks

import android.content.Intent
import android.widget.Toast
import app.lifecycle.PageStack
import com.solviria.offscreen.main.MainActivity
import androidx.fragment.app.FragmentActivity
import app.settings.click.RestoreBackupDialogAction
import backup.BackupUtils
import com.elvishew.xlog.XLog
import com.solviria.offscreen.R
import dialogs.AlertDialogBuilder

/**
 * A task chosen by kind. Kind 1: a limit cover could not send the user to the home screen (arg the
 * cover's NotifyCoverViewHelper): the app's own main page comes up instead. Kind 2: the restore row of the settings tab (arg the activity) lists the
 * backups to pick one from (or tells there is none). Kind 5: logs the Throwable in arg, with its
 * stack trace, at error level.
 */
class TaskLambda(val kind: Int, val arg: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> {
                val context = PageStack.getContext()
                context.startActivity(Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            2 -> {
                val activity = arg as FragmentActivity
                val backups = BackupUtils.listBackups()
                if (backups.isEmpty()) {
                    Toast.makeText(activity, R.string.restore_back_up_none_tip, Toast.LENGTH_SHORT).show()
                } else {
                    val dialog = AlertDialogBuilder(activity).setTitle(R.string.restore_back_up_title)
                    dialog.listItems(backups.map { it.name }, RestoreBackupDialogAction(dialog, activity, backups)).show()
                }
            }
            5 -> XLog.e("", arg as Throwable)
            else -> throw UnsupportedOperationException("TaskLambda kind $kind")
        }
    }
}
