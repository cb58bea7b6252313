/*
 * A vertical LinearLayout that hands the canvas to a RoundedClipper after its children are drawn.
 * All eight entries of the clipper's radii are set to one radius read from a dimension resource.
 */
package com.solviria.offscreen.setting.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout
import drawing.RoundedClipper
import res.DimenRes

class SettingLayout(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(
    context,
    attrs
) {

    val roundedClipper = RoundedClipper(this)

    init {
        alpha = 0.99607843f

        orientation = VERTICAL
        val rv = resources.getDimensionPixelSize(DimenRes.setting_layout_round_radius).toFloat()
        roundedClipper.radii = floatArrayOf(rv, rv, rv, rv, rv, rv, rv, rv)
    }

    public override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Runs after super.dispatchDraw so the clipper gets the canvas with the children already
        // drawn.
        roundedClipper.draw(canvas)
    }
}
