package app.core

import android.net.Uri
import android.os.Environment
import app.settings.AppSettings
import java.io.File

/**
 * Where backups go besides the app's own folder: the shared storage's root (its
 * Documents/OffScreen/Backups), used once the user has picked that folder (the document tree).
 */
object BackupPaths {
    /** The picked document tree, or null while none is picked. */
    @JvmStatic
    val treeUri: Uri?
        get() = AppSettings.instance.prefs.getString("backupTreeUri", null)?.let { Uri.parse(it) }

    /** Backups are also copied to shared storage: a folder is picked and shared storage can be written. */
    @JvmStatic
    fun isExternalEnabled(): Boolean =
        treeUri != null && Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    @JvmStatic
    fun getExternalRoot(): File = Environment.getExternalStorageDirectory()
}
