/*
 * Adds a value row's own views under the base setting row: it inflates
 * focus_setting_item_view_text into the base's container and keeps the value text, tag icon, pro
 * mark and arrow so callers can change them after construction. Only the tag icon's visibility
 * comes from XML. The pro mark and arrow keep the layout's own visibility until setShowPro or
 * setShowArrow is called.
 */
package com.solviria.offscreen.focus.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.solviria.offscreen.R
import com.solviria.offscreen.setting.view.BaseSettingItemView
import com.solviria.offscreen.view.CustomTextView

/**
 * A focus setting row with a value: its title (android:text), the value ([setText]), a pro mark
 * ([setShowPro]) and an arrow ([setShowArrow]); with app:focus_item_show_tag_icon, a tag's icon
 * ([tagIconView]) before the value.
 */
class TextFocusSettingItemView(context: Context, attrs: AttributeSet?) : BaseSettingItemView(context, attrs) {

    val tagIconView: TagIconView
    private val textView: CustomTextView
    private val proView: ImageView
    private val arrowView: ImageView

    init {
        // The view is inflated against the container without attaching, so it gets the container's
        // layout params, and is then added explicitly.
        val view = LayoutInflater.from(context).inflate(R.layout.focus_setting_item_view_text, binding.container, false)
        binding.container.addView(view)
        tagIconView = view.findViewById(R.id.focus_setting_item_view_text_tag_icon)
        textView = view.findViewById(R.id.focus_setting_item_view_text)
        proView = view.findViewById(R.id.focus_setting_item_view_text_pro)
        arrowView = view.findViewById(R.id.focus_setting_item_view_text_arrow)
        // The attribute defaults to false, so a row that leaves it out has its tag icon GONE. The
        // typed array is recycled once the one value is read.
        val a = context.obtainStyledAttributes(attrs, R.styleable.TextFocusSettingItemView)
        tagIconView.visibility = if (a.getBoolean(R.styleable.TextFocusSettingItemView_focus_item_show_tag_icon, false)) View.VISIBLE else View.GONE
        a.recycle()
    }

    /**
     * Reads back whatever setText last put in the text view.
     */
    val text: CharSequence get() = textView.text

    fun setText(text: CharSequence?) {
        textView.text = text
    }

    fun setText(resId: Int) {
        textView.setText(resId)
    }

    fun setShowPro(show: Boolean) {
        // GONE rather than INVISIBLE, so a hidden mark leaves no gap in the row.
        proView.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setShowArrow(show: Boolean) {
        arrowView.visibility = if (show) View.VISIBLE else View.GONE
    }
}
