/*
 * Turns a captured bitmap into an image file that is shared or saved. share compresses it into the
 * cache's share folder, exposes it through the app's FileProvider and opens a chooser. save writes
 * it to Pictures/OffScreen, through MediaStore on Android 10 and later, or before that as a plain
 * file that the media scanner is told about. Both take their context from PageStack and name files
 * by the current time. On any failure they show the share-failed toast and return null.
 */
package app.report.helper

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import app.lifecycle.PageStack
import com.solviria.offscreen.R
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * What becomes of a captured screen (a report page, a share card): [share] shares it through the
 * system share sheet, [save] saves it to the pictures folder.
 * A null capture (the view had no size) shows the share-failed toast.
 */
object ImageExporter {
    private const val TAG = "ImageExporter"

    /** The folder under Pictures the images are saved in. */
    const val FOLDER = "OffScreen"

    /** Shares [bitmap] (written to the cache as a file first); [recycle] frees it afterwards. */
    @JvmStatic
    fun share(bitmap: Bitmap?, recycle: Boolean, options: ExportOptions): Uri? {
        val context = PageStack.getContext()
        if (bitmap == null) return fail(context)
        val uri = try {
            // The mkdirs result is not checked; if the folder is missing, the FileOutputStream
            // below throws and the catch reports the failure.
            val dir = File(context.cacheDir, "share").apply { mkdirs() }
            val file = File(dir, fileName(options))
            FileOutputStream(file).use { bitmap.compress(options.format, options.quality, it) }
            // The authority is the package name plus .fileprovider; if no provider answers to it,
            // getUriForFile throws and sharing fails.
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        } catch (e: Exception) {
            Log.e(TAG, "share image not written", e)
            return fail(context)
        } finally {
            // This runs on success and on failure, so with recycle set the caller must not touch
            // the bitmap afterwards, even when null comes back.
            if (recycle) bitmap.recycle()
        }
        val send = Intent(Intent.ACTION_SEND).apply {
            type = options.mimeType
            putExtra(Intent.EXTRA_STREAM, uri)
            // Lets the receiving app read the content URI without any storage permission of its
            // own.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val chooser = Intent.createChooser(send, options.chooserTitle)
        val page = PageStack.getTopPage()
        // With no top page, the application context needs FLAG_ACTIVITY_NEW_TASK to start an
        // activity.
        if (page != null) page.startActivity(chooser)
        else context.startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        // Returned once the chooser is launched; the user may still cancel it.
        return uri
    }

    /** Saves [bitmap] to Pictures/OffScreen and says so; returns where it went, or null. */
    @JvmStatic
    fun save(bitmap: Bitmap?): Uri? = save(bitmap, ExportOptions.DEFAULT)

    @JvmStatic
    fun save(bitmap: Bitmap?, options: ExportOptions): Uri? {
        val context = PageStack.getContext()
        if (bitmap == null) return fail(context)
        val name = fileName(options)
        val uri = try {
            // From Android 10 on, the image goes in through MediaStore with a relative path rather
            // than a file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, name)
                    put(MediaStore.Images.Media.MIME_TYPE, options.mimeType)
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + FOLDER)
                }
                val resolver = context.contentResolver
                // A null row or stream becomes an exception, so the catch below shows the failure
                // toast.
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    ?: throw IllegalStateException("no image row")
                (resolver.openOutputStream(uri) ?: throw IllegalStateException("no image stream")).use {
                    write(bitmap, options, it)
                }
                uri
            } else {
                @Suppress("DEPRECATION")
                val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), FOLDER)
                dir.mkdirs()
                val file = File(dir, name)
                FileOutputStream(file).use { write(bitmap, options, it) }
                // The scan request lets gallery apps find the new file.
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
                Uri.fromFile(file)
            }
        } catch (e: Exception) {
            Log.e(TAG, "image not saved", e)
            return fail(context)
        }
        Toast.makeText(context, R.string.share_saved, Toast.LENGTH_SHORT).show()
        return uri
    }

    private fun write(bitmap: Bitmap, options: ExportOptions, out: OutputStream) {
        // compress returns false when it cannot encode; the exception makes save report a failure.
        if (!bitmap.compress(options.format, options.quality, out)) throw IllegalStateException("not encoded")
    }

    /**
     * Gives OffScreen_<current millis>.png or .jpg, depending on the format.
     */
    private fun fileName(options: ExportOptions) = "OffScreen_" + System.currentTimeMillis() + "." + options.extension

    /**
     * Returns null so that callers can end with return fail(context).
     */
    private fun fail(context: Context): Uri? {
        Toast.makeText(context, R.string.share_fail, Toast.LENGTH_SHORT).show()
        return null
    }
}
