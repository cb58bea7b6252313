package drawing

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.View

/**
 * Rounds a view's corners: draw() clears what lies outside the rounded rectangle of the view's
 * size. It needs the view drawn on its own layer (SettingLayout's alpha makes one).
 */
class RoundedClipper(private val view: View) {
    /** One x and y radius a corner, top-left first, as Path.addRoundRect takes them. */
    var radii: FloatArray = FloatArray(8)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val path = Path()
    private val rect = RectF()

    fun draw(canvas: Canvas) {
        rect.set(0f, 0f, view.width.toFloat(), view.height.toFloat())
        path.reset()
        path.fillType = Path.FillType.EVEN_ODD
        path.addRect(rect, Path.Direction.CW)
        path.addRoundRect(rect, radii, Path.Direction.CW)
        canvas.drawPath(path, paint)
    }
}
