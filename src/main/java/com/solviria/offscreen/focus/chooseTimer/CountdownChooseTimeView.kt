/*
 * A scroll view for choosing a countdown length in minutes, using two snapping wheels (hours 0–23
 * and minutes in fives), a stepper holding the same total and a circular progress ring. The
 * constructor inflates the layout, requires each child view, builds the binding, attaches the
 * wheel callbacks and fills the stepper with 5-minute steps. The wheels cannot be built until the
 * hour list has a height, because a row is a fifth of that height. Until then, updateMinute only
 * stores its value in pendingMinute, and bindLayout applies it later. After that, updateMinute
 * keeps the stepper, ring and wheels in step, and getCountdownTimer turns the stepper's value into
 * milliseconds.
 */
package com.solviria.offscreen.focus.chooseTimer

import util.ViewUtils
import app.timer.TimePickerAdapter
import app.lifecycle.StringResources
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ActivityAddFocusBinding
import com.solviria.offscreen.data.module.CountdownTimer
import com.solviria.offscreen.focus.itemview.StepFocusSettingItemView
import com.solviria.offscreen.view.CircularProgressView
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.RoundConstraintLayout
import views.ViewFinder as ViewLookup
import app.bridge.StepChangeCallback
import app.timer.CountdownValueListener
import app.timer.CountdownScrollListener
import app.timer.PickerScrollListener
import res.ColorRes
import res.DimenRes
import res.IdRes
import res.LayoutRes
import app.reflect.RangeUtils
import androidx.recyclerview.widget.LinearSnapHelper
import java.util.concurrent.TimeUnit
import kotlin.math.max

class CountdownChooseTimeView : ScrollView {
    val binding: ActivityAddFocusBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(LayoutRes.choose_timer_count_down, this)
        // Error raised for the first required child that is missing from the inflated layout
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
        // bottomMask, hourUnit, minuteUnit and topMask are never passed to the binding. Their
        // lookups only make construction throw if one of them is absent from the layout.
        val bottomMask = ViewLookup.findChildViewById(
            this,
            IdRes.choose_timer_count_down_bottom_mask
        ) as View? ?: throw missingView(IdRes.choose_timer_count_down_bottom_mask)
        val centerMask = ViewLookup.findChildViewById(
            this,
            IdRes.choose_timer_count_down_center_mask
        ) as View? ?: throw missingView(IdRes.choose_timer_count_down_center_mask)
        val duration = ViewLookup.findChildViewById(
            this,
            IdRes.choose_timer_count_down_duration
        ) as StepFocusSettingItemView? ?: throw missingView(IdRes.choose_timer_count_down_duration)
        val hour = ViewLookup.findChildViewById(this, IdRes.choose_timer_count_down_hour) as RecyclerView?
            ?: throw missingView(IdRes.choose_timer_count_down_hour)
        val hourUnit = ViewLookup.findChildViewById(
            this, IdRes.choose_timer_count_down_hour_unit
        ) as CustomTextView? ?: throw missingView(IdRes.choose_timer_count_down_hour_unit)
        val minute = ViewLookup.findChildViewById(
            this,
            IdRes.choose_timer_count_down_minute
        ) as RecyclerView? ?: throw missingView(IdRes.choose_timer_count_down_minute)
        val minuteUnit = ViewLookup.findChildViewById(
            this,
            IdRes.choose_timer_count_down_minute_unit
        ) as CustomTextView? ?: throw missingView(IdRes.choose_timer_count_down_minute_unit)
        val progress = ViewLookup.findChildViewById(
            this, IdRes.choose_timer_count_down_progress
        ) as CircularProgressView? ?: throw missingView(IdRes.choose_timer_count_down_progress)
        val topMask = ViewLookup.findChildViewById(
            this,
            IdRes.choose_timer_count_down_top_mask
        ) as View? ?: throw missingView(IdRes.choose_timer_count_down_top_mask)
        val timeLayout = ViewLookup.findChildViewById(
            this, IdRes.choose_timer_time_layout
        ) as RoundConstraintLayout? ?: throw missingView(IdRes.choose_timer_time_layout)
        this.binding = ActivityAddFocusBinding(
            this,
            centerMask,
            duration,
            hour,
            minute,
            progress,
            timeLayout
        )
        // Both callbacks are set before any wheel exists, because setupPicker later attaches these
        // same listener objects to the wheels.
        this.minuteScrollListener.callback = CountdownValueListener(this, 0)

        this.hourScrollListener.callback = CountdownValueListener(this, 1)
        timeLayout.setRoundRadius(-1f)
        // Duration steps: every 5 minutes from 5 up to 1435
        val steps = mutableListOf<Int?>()
        var st = 5
        // The loop stops only when st equals ed, so ed must be a multiple of 5 reachable from 5.
        // With ed at 1435 this gives 287 steps.
        val ed = RangeUtils.lastOf(5, 1439 - 4, 5)
        if (st <= ed) while (true) {
            steps.add(st)
            if (st == ed) break
            st += 5
        }
        (binding.duration as StepFocusSettingItemView).setSteps(1, steps)

        // This runs on every layout pass. The null-adapter check makes bindLayout run once, and
        // the height check keeps the row height above zero.
        ViewUtils.addLayoutListener(binding.hour as RecyclerView) {
            if ((binding.hour as RecyclerView).adapter == null && (binding.hour as RecyclerView).height > 0) bindLayout(binding, this)
        }

        (binding.duration as StepFocusSettingItemView).setOnStepChangeListener(this.stepChangeListener)
    }

    /**
     * Five rows fill the hour list: two padding rows, the selected row and two more padding rows.
     * A 500 px list gives 100 px rows.
     */
    private fun getTimeItemHeight(): Int {
        return (binding.hour as RecyclerView).height / 5
    }

    /**
     * Each wheel's list is two empty rows, the values, then two empty rows, so the first and last
     * values can still reach the middle row. The hour wheel gets 28 rows (0 to 23) and the minute
     * wheel gets 16 (0, 5, … 55).
     */
    fun setupPicker(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        val itemHeight = getTimeItemHeight()
        val isHour = recyclerView === binding.hour
        val rawValues: MutableList<String?> = ArrayList<String?>()
        for (i in 0 until timePickerPaddingCount) {
            rawValues.add("")
        }
        if (isHour) {
            var i = 0
            while (i < 24) {
                rawValues.add(i.toString())
                i++
            }
        } else {
            var i = 0
            while (i < 60) {
                rawValues.add(i.toString())
                i += 5
            }
        }

        for (i in 0 until timePickerPaddingCount) {
            rawValues.add("")
        }

        val adapter = TimePickerAdapter(itemHeight, 1)
        val items = adapter.items as ArrayList<Any?>
        items.clear()
        items.addAll(rawValues)
        adapter.notifyDataSetChanged()
        recyclerView.adapter = adapter
        // The listener is chosen by identity with binding.hour. The snap helper settles each fling
        // with a row centred.
        recyclerView.addOnScrollListener(if (isHour) hourScrollListener else minuteScrollListener)
        LinearSnapHelper().attachToRecyclerView(recyclerView)
    }

    /**
     * This is the total in minutes last applied, and the base that updateMinute measures wheel
     * scroll distances from. Starting at 0 matches freshly built wheels, whose middle rows show 0.
     */
    var currentMinute = 0
    /**
     * This holds a value asked for before the wheels exist. bindLayout consumes it.
     */
    var pendingMinute: Int? = null
    val minuteScrollListener = CountdownScrollListener()
    val hourScrollListener = CountdownScrollListener()
    val stepChangeListener = StepChangeCallback(15, this)

    /**
     * Totals below 5 are raised to 5. The ring shows whole percent of an hour, so 30 minutes gives
     * 50 and 90 minutes gives 150.
     */
    fun updateMinute(minute: Int, keepDurationStepListener: Boolean) {
        if ((binding.hour as RecyclerView).adapter == null) {
            pendingMinute = minute
            return
        }
        val clampedMinute = max(minute, 5)
        val oldHour = currentMinute / 60
        val oldMin = currentMinute % 60
        currentMinute = clampedMinute
        (binding.progress as CircularProgressView).setProgressWithAnim(currentMinute * 100 / 60)
        val duration = binding.duration as StepFocusSettingItemView
        // When the flag is true, the step listener is detached while setValue runs so the stepper
        // does not report the change back, and the method returns before scrolling the wheels.
        if (keepDurationStepListener) {
            duration.setOnStepChangeListener(null)
        }
        duration.setValue(clampedMinute)
        if (keepDurationStepListener) {
            duration.setOnStepChangeListener(this.stepChangeListener)
        }

        val newHour = clampedMinute / 60
        val newMinute = clampedMinute % 60
        if (keepDurationStepListener) return

        // Each wheel scrolls by the difference in rows times the row height. Going from 5 to 65
        // moves the hour wheel one row down. The minute part stays 5, so the minute wheel does not
        // move. Going from 5 to 50 moves the minute wheel (50-5)/5 = 9 rows.
        if (newHour != oldHour) {
            (binding.hour as RecyclerView).smoothScrollBy(0, (newHour - oldHour) * getTimeItemHeight())
            hourScrollListener.settling = true
        }
        if (newMinute != oldMin) {
            (binding.minute as RecyclerView).smoothScrollBy(0, (newMinute - oldMin) / 5 * getTimeItemHeight())
            minuteScrollListener.settling = true
        }
    }

    /**
     * The stepper holds minutes, so a value of 25 gives a timer of 1,500,000 ms.
     */
    fun getCountdownTimer(): CountdownTimer {
        return CountdownTimer(
            TimeUnit.MINUTES.toMillis(
                (binding.duration as StepFocusSettingItemView).value.toLong()
            )
        )
    }

    /**
     * The flag is false here, so the wheels scroll to the new value as well as the stepper and
     * ring.
     */
    fun setMinuteValue(value: Int) {
        updateMinute(value, false)
    }

    /** updateMinute, as the wheels' listener (CountdownValueListener) calls it. */
    fun setTime(minute: Int, keepDurationStepListener: Boolean) = updateMinute(minute, keepDurationStepListener)

    companion object {
        // This is the number of empty rows at each end of a wheel. Together with the selected row,
        // it makes up the five rows that getTimeItemHeight divides by.
        private const val timePickerPaddingCount = 2
        @JvmField
        val smallTextSize = StringResources.getDimensionPixelSize(DimenRes.choose_timer_count_down_time_small_text_size)
        @JvmField
        val textSize = StringResources.getDimensionPixelSize(DimenRes.choose_timer_count_down_time_text_size)
        @JvmField
        val primaryColor = StringResources.getColor(ColorRes.textColorPrimary)
        @JvmField
        val secondaryColor = StringResources.getColor(ColorRes.textColorSecondary)

        // The names the wheels' scroll listener (CountdownScrollListener) reads them by.
        @JvmField
        val selectedTextSize = textSize
        @JvmField
        val normalTextSize = smallTextSize
        @JvmField
        val selectedTextColor = primaryColor
        @JvmField
        val normalTextColor = secondaryColor

        @JvmStatic
        fun onHourSelected(view: CountdownChooseTimeView) = adjustMinuteScroll(view)

        // If the hour wheel reads 0 and the minute wheel is below 5, the minute wheel scrolls
        // forward so 0:00 cannot stay selected. A minute reading of 0 moves it (5-0)/5 = 1 row.
        @JvmStatic
        fun adjustMinuteScroll(view: CountdownChooseTimeView) {
            val listener = view.minuteScrollListener
            val minutes = listener.lastValue
            if (minutes < 5 && view.hourScrollListener.lastValue == 0) {
                (view.binding.minute as RecyclerView).smoothScrollBy(0, (5 - minutes) / 5 * view.getTimeItemHeight())
            }
        }

        // The centre mask is set to one row high, so it covers exactly the middle row. The pickers
        // must be built before updateMinute runs, otherwise the null adapter would just store the
        // value as pending again. With nothing pending, the total starts at 5.
        fun bindLayout(binding: ActivityAddFocusBinding, view: CountdownChooseTimeView) {
            val centerMask = binding.centerMask as View
            centerMask.layoutParams = centerMask.layoutParams.apply {
                height = view.getTimeItemHeight()
            }
            val listener = PickerScrollListener(1, view)
            val minuteRv = binding.minute as RecyclerView
            minuteRv.addOnScrollListener(listener)
            view.setupPicker(binding.hour as RecyclerView)
            view.setupPicker(minuteRv)
            view.updateMinute(view.pendingMinute ?: 5, false)
        }
    }
}
