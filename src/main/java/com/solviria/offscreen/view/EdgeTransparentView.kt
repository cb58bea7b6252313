package com.solviria.offscreen.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A frame whose content fades out towards its top and bottom edges.
 */
class EdgeTransparentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val edgeHeight = 24 * resources.displayMetrics.density

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }

    private var topShader: Shader? = null
    private var bottomShader: Shader? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        topShader = LinearGradient(0f, 0f, 0f, edgeHeight, OPAQUE, CLEAR, Shader.TileMode.CLAMP)
        bottomShader = LinearGradient(0f, h - edgeHeight, 0f, h.toFloat(), CLEAR, OPAQUE, Shader.TileMode.CLAMP)
    }

    override fun dispatchDraw(canvas: Canvas) {
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.dispatchDraw(canvas)
        paint.shader = topShader
        canvas.drawRect(0f, 0f, width.toFloat(), edgeHeight, paint)
        paint.shader = bottomShader
        canvas.drawRect(0f, height - edgeHeight, width.toFloat(), height.toFloat(), paint)
        canvas.restoreToCount(layer)
    }

    private companion object {
        const val OPAQUE = 0xFF000000.toInt()
        const val CLEAR = 0
    }
}
