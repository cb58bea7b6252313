/*
 * Runs one of two actions on a Realm passed to invoke. The app constructor sets an app's
 * always-allowed flag, and the function constructor writes a backup of the database. The backup is
 * written to a dated .osdb file and optionally moved to the external backup folder. Any exception
 * during that is recorded with the crash reporter instead of being thrown. On success the callback
 * in param2 receives the result; on failure a toast is shown, but only when param1 is true.
 */
package app.statistic

import android.widget.Toast
import backup.BackupUtils
import formats.DateFormats
import app.common.RecordExceptionTask
import app.lifecycle.PageStack as AppRuntime
import app.core.BackupPaths
import app.lifecycle.StringResources
import app.crash.CrashReporter
import app.model.AppModelFactory
import res.StringIds
import app.task.WorkerTask
import app.util.FileUtils
import com.solviria.offscreen.data.db.module.App
import io.realm.BaseRealm
import io.realm.Realm
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.Date

/**
 * Being private, this constructor is reached only through the two secondary constructors, which
 * pair each kind with the param2 type its branch casts to.
 */
class BackupAction private constructor(val kind: Int, val param1: Boolean, val param2: Any?) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val realm = p1 as Realm
                // param1 is the flag value, and param2 is the app whose package name identifies
                // it.
                AppModelFactory.setAlwaysAllowed(param1, (param2 as App).packageName, realm)
            }

            else -> {
                var success = true
                val realm: BaseRealm = p1 as Realm
                val dir = BackupUtils.backupDir(null)
                // The name includes the current time formatted with DateFormats.backupFormat. An
                // older file of the same name is deleted first, so writeCopyTo gets a fresh
                // target.
                val f = File(dir, "back_up_${DateFormats.backupFormat.format(Date())}.osdb")
                if (f.exists()) f.delete()
                try {
                    realm.writeCopyTo(f)
                    val treeUri = BackupPaths.treeUri
                    // When external backup is on, the file is copied to the external folder. The
                    // local file is deleted only once that copy is made; a failed copy fails the backup.
                    if (BackupPaths.isExternalEnabled()) {
                        val path = f.absolutePath
                        val targetDir = BackupUtils.backupDir(BackupPaths.getExternalRoot())
                        val resultPath = File(targetDir, f.name).absolutePath
                        // Copy the backup into the external folder; the streams are closed whatever happens
                        var stream: InputStream? = null
                        var output: OutputStream? = null
                        try {
                            stream = FileInputStream(path)
                            val target = File(resultPath)
                            // Any existing file at the target path is replaced.
                            FileUtils.deleteFile(target)
                            target.createNewFile()
                            output = FileOutputStream(target)
                            val buffer = ByteArray(FileUtils.BUFFER_SIZE)
                            while (true) {
                                val read = stream.read(buffer)
                                // read returns -1 at the end of the stream, which ends the loop;
                                // each chunk writes only the bytes actually read.
                                if (read <= 0) {
                                    break
                                }
                                output.write(buffer, 0, read)
                            }
                        } finally {
                            stream?.close()
                            output?.close()
                        }
                        FileUtils.deleteFile(f)
                    }
                } catch (e: Exception) {
                    // Report the failure to the crash reporter
                    val controller = CrashReporter.getInstance().core.controller
                    val thread = Thread.currentThread()
                    val currentTimeMillis = System.currentTimeMillis()
                    val task = RecordExceptionTask(controller, currentTimeMillis, e, thread)
                    val worker = controller.worker
                    worker.submit(WorkerTask(1, task))
                    success = false
                }
                // Logged whether or not the backup succeeded.
                BackupUtils.log(6)
                if (success) {
                    @Suppress("UNCHECKED_CAST")
                    (param2 as Function1<Any?, Unit>).invoke("Documents/OffScreen/Backups")
                } else if (param1) {
                    Toast.makeText(AppRuntime.instance.getContext(), StringResources.getString(StringIds.backup_fail_tip), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    constructor(function: Function1<*, *>, param1: Boolean): this(1, param1, function)

    constructor(param1: Boolean, param2: App?): this(0, param1, param2)
}
