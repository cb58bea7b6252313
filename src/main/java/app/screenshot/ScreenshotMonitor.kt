/*
 * Holds a mode-0 ScreenshotObserver bound to this monitor, the last screenshot path it posted, and
 * the projection and image-collection URI string the observer queries and matches against.
 */
package app.screenshot

import android.os.Handler
import android.provider.MediaStore

class ScreenshotMonitor {

    /**
     * Handler() binds to the constructing thread's Looper, so the image queries run on that
     * thread.
     */
    private val observer: ScreenshotObserver = ScreenshotObserver(this, Handler())

    fun getObserver(): ScreenshotObserver {
        return observer
    }

    var lastScreenshotPath: String? = null

    companion object {
        @JvmField
        val PROJECTION = arrayOf(
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED
        )

        @JvmField
        val IMAGES_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()
    }

}
