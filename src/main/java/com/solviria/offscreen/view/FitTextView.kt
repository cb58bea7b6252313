package com.solviria.offscreen.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue

/**
 * A one-line text view that makes its text smaller, down to a third of its size, until it fits
 * the view's width.
 */
open class FitTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : CustomTextView(context, attrs, defStyleAttr) {

    /** The size the text is given; the shown size is at most this. */
    private var fullTextSize = textSize

    init {
        maxLines = 1
    }

    override fun setTextSize(unit: Int, size: Float) {
        fullTextSize = TypedValue.applyDimension(unit, size, resources.displayMetrics)
        super.setTextSize(unit, size)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        fit(width)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw) fit(w)
    }

    private fun fit(viewWidth: Int) {
        val available = viewWidth - compoundPaddingLeft - compoundPaddingRight
        if (available <= 0) return
        val text = text?.toString() ?: return
        var size = fullTextSize
        paint.textSize = size
        while (size > fullTextSize / 3 && paint.measureText(text) > available) {
            size -= 1f
            paint.textSize = size
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}
