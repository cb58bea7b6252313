/*
 * A setting row with previous and next arrows that steps through a list of integers and shows the
 * current one as text. currentStepIndex is the only position state. Its setter reports the step
 * value at the new index to the listener, and refresh redraws the arrows' enabled state, their
 * icons and the text. setSteps replaces the list and moves to the given value, or to the first
 * entry if the value is absent. setValue and the two click handlers move within the list's bounds.
 * setStepWithoutListen detaches the listener for the length of one setValue call.
 */
package com.solviria.offscreen.focus.itemview

import app.animation.ActivityGuideBinding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import com.solviria.offscreen.view.CustomTextView

import views.ViewFinder

import util.CollectionUtils as ListUtils

import res.DrawableIds
import res.IdRes
import res.LayoutRes

import com.solviria.offscreen.setting.view.BaseSettingItemView
import widgets.StepChangeListener
import widgets.StepClickListener

class StepFocusSettingItemView(context: Context, attr: AttributeSet?) :
    BaseSettingItemView(context, attr) {

    private val stepBinding: ActivityGuideBinding
    var onStepChangeListener: StepChangeListener? = null
        /**
         * The property's default JVM setter would clash with the explicit setOnStepChangeListener
         * function below, so it is renamed.
         */
        @JvmName("changeStepListener") set

    private val stepList = arrayListOf<Int>()
    /**
     * stepList[value] is evaluated only when a listener is set, so an empty list with no listener
     * does not throw. With a listener set, the index must be inside the list.
     */
    private var currentStepIndex = 0
        set(value) {
            field = value
            onStepChangeListener?.onStepChanged(stepList[value])
        }
    /**
     * Throws IndexOutOfBoundsException while the step list is empty.
     */
    val value: Int
        get() = stepList[currentStepIndex]

    init {
        val container = binding.container
        val view = LayoutInflater.from(context).inflate(LayoutRes.focus_setting_item_view_step, container, false)
        container.addView(view)
        var missingId = IdRes.focus_setting_item_view_step_next
        val nextView = ViewFinder.findChildViewById(view, missingId) as ImageView?
        var preView: ImageView? = null
        var stepText: CustomTextView? = null
        if (nextView != null) {
            missingId = IdRes.focus_setting_item_view_step_pre
            preView = ViewFinder.findChildViewById(view, missingId) as ImageView?
            if (preView != null) {
                missingId = IdRes.focus_setting_item_view_step_text
                stepText = ViewFinder.findChildViewById(view, missingId) as CustomTextView?
            }
        }
        if (nextView == null || preView == null || stepText == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        // The preview arrow gets code 0 and the next arrow gets code 1 in its StepClickListener.
        stepBinding = ActivityGuideBinding(24, view as LinearLayout, nextView, preView, stepText)
        preView.setOnClickListener(StepClickListener(this, 0))
        nextView.setOnClickListener(StepClickListener(this, 1))
    }

    fun setSteps(value: Int, steps: ArrayList<Int>) {
        stepList.clear()
        stepList.addAll(steps)
        val index = steps.indexOf(value)
        // For steps [5, 10, 15], a value of 10 selects index 1 and a value of 7 falls back to
        // index 0. The listener, if set, is told even when the index is unchanged.
        currentStepIndex = if (index < 0) 0 else index
        refresh()
    }

    fun setOnStepChangeListener(listener: StepChangeListener?) {
        onStepChangeListener = listener
    }

    /** Steps given as any list; null entries are left out. */
    fun setSteps(value: Int, steps: List<Int?>) = setSteps(value, ArrayList(steps.filterNotNull()))

    /** Shows [value] (when it is a step) without telling the listener. */
    fun setStepWithoutListen(value: Int) {
        // The listener is put back after setValue, so only this one change goes unreported.
        val listener = onStepChangeListener
        onStepChangeListener = null
        setValue(value)
        onStepChangeListener = listener
    }

    fun setValue(value: Int) {
        val index = stepList.indexOf(value)
        // Values that are not in the list, and the value already shown, leave both the index and
        // the display unchanged.
        if (index >= 0 && index != currentStepIndex) {
            currentStepIndex = index
            refresh()
        }
    }

    fun refresh() {
        (stepBinding.preView as ImageView).apply {
            isEnabled = currentStepIndex > 0
            setImageResource(
                if (isEnabled) {
                    DrawableIds.focus_setting_step_pre
                } else {
                    DrawableIds.focus_setting_step_pre_not_enable
                }
            )
        }
        (stepBinding.nextView as ImageView).apply {
            // With a single step, both arrows are disabled and show their not-enabled icons.
            isEnabled = (currentStepIndex < stepList.size - 1)
            setImageResource(
                if (isEnabled) {
                    DrawableIds.focus_setting_step_next
                } else {
                    DrawableIds.focus_setting_step_next_not_enable
                }
            )
        }
        (stepBinding.stepText as CustomTextView).text = ListUtils.getOrNull(currentStepIndex, stepList).toString()
    }

    companion object {
        @JvmStatic
        fun onPreviousClicked(view: StepFocusSettingItemView) {
            // At index 0 nothing moves, but refresh still runs.
            var index = view.currentStepIndex
            if (index > 0) {
                index--
                view.currentStepIndex = index
            }
            view.refresh()
        }

        @JvmStatic
        fun onNextClicked(view: StepFocusSettingItemView) {
            var index = view.currentStepIndex
            // At the last index nothing moves, but refresh still runs.
            if (index < view.stepList.size - 1) {
                index++
                view.currentStepIndex = index
            }
            view.refresh()
        }
    }

}
