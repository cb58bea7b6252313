package app.lifecycle

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * Strings, colours, dimensions and drawables from the application's resources, read through
 * the application context that PageStack holds.
 */
object StringResources {

    /** The application context. */
    @JvmStatic
    val context: Context
        get() = PageStack.instance.applicationContext

    private val resources: Resources
        get() = context.resources

    /** The application's Resources. */
    @JvmStatic
    val resId: Resources
        get() = resources

    @JvmStatic
    fun getString(id: Int): String = resources.getString(id)

    @JvmStatic
    fun getString(id: Int, vararg formatArgs: Any?): String = resources.getString(id, *formatArgs)

    @JvmStatic
    fun get(id: Int): String = getString(id)

    /** The string [id] with [formatArgs] put into its placeholders. */
    @JvmStatic
    fun getFormattedString(id: Int, vararg formatArgs: Any?): String? = resources.getString(id, *formatArgs)

    @JvmStatic
    fun getColor(id: Int): Int = ContextCompat.getColor(context, id)

    @JvmStatic
    fun getDimension(id: Int): Float = resources.getDimension(id)

    /** The dimension [id] in whole pixels. */
    @JvmStatic
    fun getDimensionPixelSize(id: Int): Int = resources.getDimensionPixelSize(id)

    @JvmStatic
    fun getDimensionPixel(id: Int): Int = getDimensionPixelSize(id)

    @JvmStatic
    fun getDimen(id: Int): Int = getDimensionPixelSize(id)

    @JvmStatic
    fun dimenPixel(id: Int): Int = getDimensionPixelSize(id)

    @JvmStatic
    fun getDimenPixels(id: Int): Int = getDimensionPixelSize(id)

    @JvmStatic
    fun getDimenPx(id: Int): Int = getDimensionPixelSize(id)

    @JvmStatic
    fun getDrawable(id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    @JvmStatic
    fun drawable(id: Int): Drawable? = getDrawable(id)
}
