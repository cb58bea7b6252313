package app.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.view.WindowManager
import app.util.DateTimeUtils
import com.solviria.offscreen.R
import java.util.concurrent.TimeUnit

/**
 * Asks how long to pause a limit: the picked length, in milliseconds, goes to [callback]. Shown
 * over other apps when its context is not an activity (the covers live in the service's windows).
 */
class PauseDialog(val context: Context, val callback: (Number) -> Unit) {

    fun show() {
        val labels = PAUSE_MILLIS.map { DateTimeUtils.formatDuration(it) }.toTypedArray()
        val dialog = AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
            .setTitle(R.string.app_limit_pause_dialog_title)
            .setItems(labels) { d, which ->
                d.dismiss()
                callback(PAUSE_MILLIS[which])
            }
            .setNegativeButton(R.string.dialog_cancel, null)
            .create()
        if (context !is Activity) {
            dialog.window?.setType(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
            )
        }
        dialog.show()
    }

    companion object {
        /** The pause lengths offered. */
        @JvmField
        val PAUSE_MILLIS: List<Long> = listOf(5L, 15L, 30L, 60L).map { TimeUnit.MINUTES.toMillis(it) }
    }
}
