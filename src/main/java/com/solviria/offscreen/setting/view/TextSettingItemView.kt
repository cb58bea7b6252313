/*
 * Adds a text row to the base setting item. The constructor inflates a layout into the base view's
 * container, finds an arrow icon and a CustomTextView, and keeps them in itemBinding. The setters
 * then toggle the arrow or set the text. The text can be a plain string, a string resource ID, or
 * an on/off resource chosen from a boolean.
 */
package com.solviria.offscreen.setting.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.solviria.offscreen.view.CustomTextView
import app.ui.binding.HiddenChildWrapper
import res.IdRes
import res.LayoutRes
import res.StringIds
import com.solviria.offscreen.setting.view.BaseSettingItemView
import views.ViewFinder

class TextSettingItemView : BaseSettingItemView {

    val itemBinding: HiddenChildWrapper

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        val container: ViewGroup = binding.container
        val view = inflater.inflate(LayoutRes.setting_item_view_text, container, false)
        container.addView(view)

        // Throws with the resource name of the missing ID, so a layout without the arrow or text
        // view fails at construction.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        val arrowView = ViewFinder.findChildViewById(view, IdRes.setting_item_view_arrow) as ImageView?
            ?: missingView(IdRes.setting_item_view_arrow)
        val textView = ViewFinder.findChildViewById(view, IdRes.setting_item_view_text) as CustomTextView?
            ?: missingView(IdRes.setting_item_view_text)
        // The cast requires the inflated root to be a LinearLayout. Any other root type throws
        // ClassCastException here.
        itemBinding = HiddenChildWrapper(view as LinearLayout, arrowView, textView, 0)
    }

    fun setArrowVisible(isVisible: Boolean) {
        (itemBinding.arrow as ImageView).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * A null value is passed straight on to the text view.
     */
    fun setText(text: String?) {
        (itemBinding.text as CustomTextView).text = text
    }

    /**
     * The Int is a string resource ID resolved by the text view. It is not a number to display.
     */
    fun setText(text: Int) {
        (itemBinding.text as CustomTextView).setText(text)
    }

    /**
     * true shows StringIds.setting_on and false shows StringIds.setting_off, both through the Int
     * overload of setText.
     */
    fun setIsOpenedText(isOpened: Boolean) {
        setText(
            if (isOpened) {
                StringIds.setting_on
            } else {
                StringIds.setting_off
            },
        )
    }
}
