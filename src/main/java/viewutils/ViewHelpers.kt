package viewutils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers

/**
 * The app's view-capture and main-thread-scheduler helpers.
 */
object ViewHelpers {
    /** The main thread as an RxJava scheduler. */
    @JvmStatic
    fun mainThreadScheduler(): Scheduler = AndroidSchedulers.mainThread()

    /** The view drawn into a new bitmap of its size, or null when it has no size yet (or memory runs out). */
    @JvmStatic
    fun drawToBitmap(view: View): Bitmap? {
        if (view.width <= 0 || view.height <= 0) return null
        return try {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // A view without a background of its own is captured on white, not on transparency.
            if (view.background == null) canvas.drawColor(android.graphics.Color.WHITE)
            view.draw(canvas)
            bitmap
        } catch (e: OutOfMemoryError) {
            null
        }
    }
}
