package backup

import android.util.Log
import app.core.BackupPaths
import app.lifecycle.BackgroundDispatcher
import app.lifecycle.PageStack
import app.statistic.BackupAction
import io.realm.Realm
import java.io.File

/**
 * The backups: copies of the app's Realm (back_up_<date>.osdb), kept in the app's backups folder
 * and, when picked, in Documents/OffScreen/Backups on shared storage.
 */
object BackupUtils {
    const val EXTENSION = "osdb"

    /** The backups folder under [root] (shared storage), or the app's own one for null; made if missing. */
    @JvmStatic
    fun backupDir(root: File?): File {
        val dir = if (root == null) File(PageStack.getContext().filesDir, "backups") else File(root, "Documents/OffScreen/Backups")
        dir.mkdirs()
        return dir
    }

    /** The folder the backups are in now (the shared one when it is used). */
    @JvmStatic
    fun getBackupFolder(): String =
        (if (BackupPaths.isExternalEnabled()) backupDir(BackupPaths.getExternalRoot()) else backupDir(null)).absolutePath

    /** The backups there are, newest first. */
    @JvmStatic
    fun listBackups(): List<File> =
        File(getBackupFolder()).listFiles { f -> f.extension == EXTENSION }?.sortedByDescending { it.lastModified() } ?: emptyList()

    /**
     * Writes a backup off the main thread (BackupAction kind [kind] = 1): [callback] gets the folder
     * when it is written; a failure shows a tip when [showTip].
     */
    @JvmStatic
    fun backup(showTip: Boolean, callback: (Any?) -> Unit, kind: Int) {
        BackgroundDispatcher.execute({
            val realm = Realm.getDefaultInstance()
            try {
                BackupAction(callback, showTip).invoke(realm)
            } finally {
                realm.close()
            }
        }, false)
    }

    /** Deletes every backup (the auto backup switch turned off, its question confirmed). */
    @JvmStatic
    fun deleteBackups() {
        for (file in listBackups()) file.delete()
    }

    /** Logs that a backup was made, at [priority] (a Log level). */
    @JvmStatic
    fun log(priority: Int) {
        Log.println(priority, "BackupUtils", "backup written to " + getBackupFolder())
    }
}
