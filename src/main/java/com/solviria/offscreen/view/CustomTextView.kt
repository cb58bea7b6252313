package com.solviria.offscreen.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

/**
 * The app's text view: fonts come from android:fontFamily (a res/font), colour and size can be set
 * from resource ids.
 */
open class CustomTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** Sets the text colour from a colour resource (a colour state list too). */
    fun setTextColorResId(colorResId: Int) {
        setTextColor(ContextCompat.getColorStateList(context, colorResId))
    }

    /** Sets the text size from a dimension resource, in pixels. */
    fun setTextSizePixelResId(dimenResId: Int) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(dimenResId))
    }
}
