package display

import android.content.res.Resources

object DisplayUtils {
    /** [dp] density-independent pixels in pixels, at the screen's density. */
    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
