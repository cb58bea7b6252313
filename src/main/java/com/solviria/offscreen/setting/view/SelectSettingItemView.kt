/*
 * Adds a select-style row to the base setting item. The constructor inflates a row layout into the
 * base view's container, finds a check icon and a pro icon, and keeps both in itemBinding. The
 * check icon follows the selected state but stays hidden while the pro icon is visible, so
 * setShowProIcon re-applies the current selection after it changes the pro icon.
 */
package com.solviria.offscreen.setting.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.databinding.CustomWebViewBinding
import res.IdRes
import res.LayoutRes
import com.solviria.offscreen.setting.view.BaseSettingItemView
import views.ViewFinder

class SelectSettingItemView : BaseSettingItemView {

    companion object {
        const val DEFAULT_TYPE = 0
    }

    val itemBinding: CustomWebViewBinding

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        val container: ViewGroup = binding.container
        // The row is inflated with attachToRoot false and then added by hand, so it becomes a
        // child of the base view's container.
        val view = inflater.inflate(LayoutRes.setting_item_view_select, container, false)
        container.addView(view)

        // Throws with the resource name of the missing ID, so a layout that lacks a required view
        // fails during construction.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        val selectIcon = ViewFinder.findChildViewById(view, IdRes.setting_item_view_select) as ImageView?
            ?: missingView(IdRes.setting_item_view_select)
        val proIcon = ViewFinder.findChildViewById(view, IdRes.setting_item_view_select_pro) as ImageView?
            ?: missingView(IdRes.setting_item_view_select_pro)
        // The cast requires the inflated root to be a LinearLayout.
        itemBinding = CustomWebViewBinding(view as LinearLayout, selectIcon, proIcon, 28)
    }

    /**
     * The check icon is VISIBLE only when the row is selected and the pro icon is not visible. For
     * example, selected=true with the pro icon shown gives GONE.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        (itemBinding.control as ImageView).visibility =
            if (selected && (itemBinding.proIcon as ImageView).visibility != View.VISIBLE) View.VISIBLE else View.GONE
    }

    fun setShowProIcon(show: Boolean) {
        (itemBinding.proIcon as ImageView).visibility = if (show) View.VISIBLE else View.GONE
        // Calls setSelected again with the current state so the check icon is recomputed against
        // the new pro icon visibility.
        setSelected(isSelected)
    }
}
