package com.solviria.offscreen.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A ConstraintLayout whose corners, and its children, are cut round with roundRadius (pixels).
 */
class RoundConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var roundRadius: Float = 0f

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, roundRadius)
            }
        }
        clipToOutline = true
    }

    fun setRoundRadius(radius: Float) {
        roundRadius = radius
        invalidateOutline()
    }
}
