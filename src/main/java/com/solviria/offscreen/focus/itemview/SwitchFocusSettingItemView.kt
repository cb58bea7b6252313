/*
 * Inflates a single switch row into BaseSettingItemView's container and keeps it in a binding. The
 * listener property and setSwitchChecked both reach the Switch through that binding, so they work
 * only once init has built it.
 */
package com.solviria.offscreen.focus.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch

import views.ViewFinder

import app.databinding.ActivityAppStatisticListBinding

import res.IdRes
import res.LayoutRes

import com.solviria.offscreen.setting.view.BaseSettingItemView

class SwitchFocusSettingItemView(context: Context, attr: AttributeSet?) : BaseSettingItemView(context, attr) {

    val switchBinding: ActivityAppStatisticListBinding

    /**
     * The listener is stored on the Switch itself. Null removes it.
     */
    var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null
        set(value) {
            field = value
            (switchBinding.switchView as Switch).setOnCheckedChangeListener(value)
        }

    init {
        val container = binding.container
        val view = LayoutInflater.from(context).inflate(LayoutRes.focus_setting_item_view_switch, container, false)
        container.addView(view)
        val switchId = IdRes.focus_setting_item_view_switch
        // A layout without this id fails here, during construction, and names the missing resource
        // rather than failing later.
        val switchView = ViewFinder.findChildViewById(view, switchId) as Switch?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(switchId))
        switchBinding = ActivityAppStatisticListBinding(13, view as LinearLayout, switchView)
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        checkedChangeListener = listener
    }

    /**
     * Setting isChecked calls the stored listener whenever the state actually changes, so changes
     * made in code reach the same listener as taps do.
     */
    fun setSwitchChecked(checked: Boolean) = setSwitchChecked(this, checked)

    companion object {
        @JvmStatic
        fun setSwitchChecked(view: SwitchFocusSettingItemView, checked: Boolean) {
            (view.switchBinding.switchView as Switch).isChecked = checked
        }
    }

}
