package android.support.v4.media.session

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers

/**
 * The app's view-capture and main-thread-scheduler helpers (an R8-merged class of the app; other
 * names: ViewHelpers, MenuItem2.mainThreadScheduler).
 */
object b_2 {
    /** The main thread as an RxJava scheduler. */
    @JvmStatic
    fun E(): Scheduler = AndroidSchedulers.mainThread()

    @JvmStatic
    fun mainThreadScheduler(): Scheduler = E()

    /** The view drawn into a new bitmap of its size, or null when it has no size yet (or memory runs out). */
    @JvmStatic
    fun u(view: View): Bitmap? {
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

    @JvmStatic
    fun bindDataLayout(view: View): Bitmap? = u(view)
}
