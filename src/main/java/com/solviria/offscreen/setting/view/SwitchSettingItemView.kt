/*
 * Adds a switch row to the base setting item. The constructor inflates a layout into the base
 * view's container, finds the Switch and a pro icon, stores them in itemBinding and hides the pro
 * icon. The listener passed to setOnCheckedChangeListener is also remembered, which lets
 * setCheckedNotCallListener detach it, change the state and reattach it. setChecked leaves the
 * listener attached, so it is called whenever the checked state actually changes.
 */
package com.solviria.offscreen.setting.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import app.databinding.CustomWebViewBinding
import res.IdRes
import res.LayoutRes
import com.solviria.offscreen.setting.view.BaseSettingItemView
import views.ViewFinder

class SwitchSettingItemView : BaseSettingItemView {

    /**
     * Holds only the listener last set through setOnCheckedChangeListener. A listener set straight
     * on the Switch is replaced by this one after setCheckedNotCallListener.
     */
    var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    val itemBinding: CustomWebViewBinding

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        val container: ViewGroup = binding.container
        val view = inflater.inflate(LayoutRes.setting_item_view_switch, container, false)
        container.addView(view)

        // Throws with the resource name of the missing ID, so a layout without the switch or pro
        // icon fails at construction.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        val switchView = ViewFinder.findChildViewById(view, IdRes.setting_item_view_switch) as Switch?
            ?: missingView(IdRes.setting_item_view_switch)
        val proIcon = ViewFinder.findChildViewById(view, IdRes.setting_item_view_switch_pro) as ImageView?
            ?: missingView(IdRes.setting_item_view_switch_pro)
        itemBinding = CustomWebViewBinding(view as LinearLayout, switchView, proIcon, 29)
        // The pro icon starts hidden, and callers show it with setShowProIcon(true).
        setShowProIcon(false)
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        (itemBinding.control as Switch).setOnCheckedChangeListener(listener)
        checkedChangeListener = listener
    }

    fun setChecked(checked: Boolean) {
        (itemBinding.control as Switch).isChecked = checked
    }

    /**
     * Order matters: the listener is cleared before isChecked changes, so the change fires no
     * callback. Then the remembered listener, possibly null, is put back.
     */
    fun setCheckedNotCallListener(checked: Boolean) {
        (itemBinding.control as Switch).setOnCheckedChangeListener(null)
        (itemBinding.control as Switch).isChecked = checked
        (itemBinding.control as Switch).setOnCheckedChangeListener(checkedChangeListener)
    }

    fun setShowProIcon(show: Boolean) {
        (itemBinding.proIcon as ImageView).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Changes only the Switch's enabled flag.
     */
    fun setSwitchEnable(enable: Boolean) {
        (itemBinding.control as Switch).isEnabled = enable
    }
}
