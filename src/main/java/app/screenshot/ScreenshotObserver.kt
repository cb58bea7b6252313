/*
 * Receives content-change callbacks and, in mode 0, turns image-store changes into screenshot
 * events. Mode 0's no-uri callback forwards to the uri callback with null, which then reads either
 * the newest external image or the single image the uri names. A row counts as a new screenshot
 * when it was added within 3 seconds of now, its path contains "screenshot" in any letter case,
 * and the path differs from the monitor's lastScreenshotPath. The path is then stored, and a
 * ScreenshotEvent is posted to the default EventBus. In other modes the uri callback goes to the
 * base class, which in the framework calls the no-uri callback, so both paths end in the mode's
 * handling.
 */
package app.screenshot

import android.content.ContentResolver
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils

import com.google.android.gms.internal.measurement.B1_2
import com.google.android.gms.internal.measurement.F1_2

import app.lifecycle.PageStack
import app.log.AppUtils
import app.checks.Checks
import org.greenrobot.eventbus.EventBus
import java.util.Locale
import kotlin.math.abs
import kotlin.text.contains

/**
 * Mode 0 watches the image store for a [ScreenshotMonitor]; the other modes
 * forward change notifications to the given target.
 */
class ScreenshotObserver : ContentObserver {

    /**
     * 0 means screenshot watching; any other value selects the forwarding branches in onChange.
     */
    val mode: Int
    /**
     * Cast to the mode's expected type on every callback, so a target of the wrong type throws
     * ClassCastException there.
     */
    val mTarget: Any?

    constructor(mode: Int, target: Any?) : super(null) {
        this.mode = mode
        this.mTarget = target
    }

    constructor(monitor: ScreenshotMonitor, handler: Handler?) : super(handler) {
        this.mode = 0
        this.mTarget = monitor
    }

    override fun onChange(selfChange: Boolean) {
        when (mode) {
            0 -> {
                super.onChange(selfChange)
                // Passing null sends mode 0 down the query-newest-image path.
                this.onChange(selfChange, null)
            }
            1 -> (mTarget as B1_2).a.set(true)
            else -> {
                val cache = mTarget as F1_2
                synchronized(cache.e) {
                    cache.i = null
                    cache.c.run()
                }
                synchronized(cache) {
                    val iterator = cache.l.iterator()
                    if (iterator.hasNext()) {
                        Checks.checkCast(iterator.next())
                        throw NullPointerException()
                    }
                }
            }
        }
    }

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        when (mode) {
            0 -> {
                // Nothing happens when no page is on top; the change is dropped, not retried
                // later.
                val context = PageStack.instance.topPage
                val contentResolver: ContentResolver? = context?.contentResolver
                if (contentResolver != null) {
                    val monitor = mTarget as ScreenshotMonitor
                    var data: String?
                    var date: Long

                    // A null uri gives no item to look up, so the whole collection is queried and
                    // only its first row is checked.
                    if (uri == null) {
                        var cursor: Cursor? = null // 拿到第一个，就是最新的一个
                        try {
                            cursor = contentResolver
                                .query(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    ScreenshotMonitor.PROJECTION,
                                    null,
                                    null,
                                    MediaStore.Images.ImageColumns.DATE_ADDED + " DESC"
                                )
                            if (cursor != null && cursor.moveToFirst()) {
                                //获取图片路径
                                data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                                //获取拍摄时间
                                date =
                                    cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED))
                                // DATE_ADDED is in seconds, so now is divided by 1000. For
                                // example, now 1002.9 s and date 1000 give 2, which is inside the
                                // window, while date 998 gives 4 and is skipped. The absolute
                                // value also accepts dates up to 3 s ahead.
                                if (abs((System.currentTimeMillis() / 1000 - date).toDouble()) <= 3) {
                                    // Lowercasing the path makes the match case-insensitive, so
                                    // both Screenshots and SCREENSHOT pass.
                                    if (data!!.lowercase(Locale.getDefault()).contains("screenshot")) {
                                        // TextUtils.equals tolerates the initial null, and this
                                        // check makes repeated notifications for one image post
                                        // only one event.
                                        if (!TextUtils.equals(monitor.lastScreenshotPath, data)) {
                                            monitor.lastScreenshotPath = data
                                            EventBus.getDefault().post(ScreenshotEvent())
                                        }
                                    }
                                }
                            }
                        } finally {
                            // This branch has no catch, so query or read errors propagate after
                            // the cursor is closed.
                            if (cursor != null && !cursor.isClosed) {
                                cursor.close()
                            }
                        }
                    } else {
                        val url = uri.toString()
                        // matches needs the whole string to fit, so only the collection uri
                        // followed by a numeric id, such as /42, is handled; the bare collection
                        // uri is ignored.
                        if (Regex("${ScreenshotMonitor.IMAGES_URI}/[0-9]+").matches(url)) {
                            var cursor: Cursor?
                            try {
                                cursor = contentResolver
                                    .query(uri, ScreenshotMonitor.PROJECTION, null, null, null)
                            } catch (e: Exception) {
                                // A failed query is reported and the change is dropped; no cursor
                                // is open yet, so nothing needs closing.
                                AppUtils.reportError(e)

                                return
                            }
                            try {
                                if (cursor != null && cursor.moveToFirst()) {
                                    //获取图片路径
                                    data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                                    //获取拍摄时间
                                    date =
                                        cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED))
                                    // The same 3-second, name and duplicate checks apply as in the
                                    // null-uri branch.
                                    if (abs((System.currentTimeMillis() / 1000 - date).toDouble()) <= 3) {
                                        if (data!!.lowercase(Locale.getDefault()).contains("screenshot")) {
                                            if (!TextUtils.equals(monitor.lastScreenshotPath, data)) {
                                                monitor.lastScreenshotPath = data
                                                EventBus.getDefault().post(ScreenshotEvent())
                                            }
                                        }
                                    }
                                }
                            } finally {
                                // The cursor is closed even if reading the row throws.
                                if (cursor != null && !cursor.isClosed) {
                                    cursor.close()
                                }
                            }
                        }
                    }
                }
            }
            else -> super.onChange(selfChange, uri)
        }
    }
}
