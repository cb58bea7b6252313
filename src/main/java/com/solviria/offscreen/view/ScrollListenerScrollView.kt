package com.solviria.offscreen.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * A ScrollView that tells each of its scrollListeners when it scrolls.
 */
class ScrollListenerScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ScrollView(context, attrs) {

    fun interface OnScrollChangeListener {
        fun onScrollChanged(view: ScrollListenerScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
    }

    var scrollListeners: ArrayList<OnScrollChangeListener>? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListeners?.forEach { it.onScrollChanged(this, l, t, oldl, oldt) }
    }
}
