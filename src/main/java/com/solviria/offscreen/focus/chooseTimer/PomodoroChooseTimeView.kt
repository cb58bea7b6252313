/*
 * A horizontal ruler of bars for the values -5 to 129. The selected value's bar is tall, each
 * other multiple of 5 is medium and the rest are small. Selecting an index sets currentValue and
 * writes it to the text and stepper in the binding held by the PomodoroItemSelectListener. It then
 * rebuilds the bar heights, pushes them into the adapter and scrolls so the selection sits ten
 * bars after the first one shown. Before an adapter is attached, a selection is only recorded in
 * pendingValue.
 */
package com.solviria.offscreen.focus.chooseTimer

import app.timer.PickerScrollListener
import util.ViewUtils
import app.lifecycle.StringResources
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solviria.offscreen.focus.focusing.FocusingLayoutListener
import com.solviria.offscreen.focus.itemview.StepFocusSettingItemView
import com.solviria.offscreen.view.CustomTextView
import app.bridge.PomodoroItemSelectListener
import app.databinding.ChooseTimerPomodoroBinding
import app.timer.ItemSelectListener
import app.timer.PomodoroTimeAdapter
import app.timer.PomodoroTimeItem
import res.DimenRes

class PomodoroChooseTimeView(
    context: Context, attrs: AttributeSet?
) : RecyclerView(context, attrs) {
    var selectedFlag = false
    val items = mutableListOf<PomodoroTimeItem>()
    var currentValue = 0
    var pendingValue: Int? = null
    var scrollTarget = 0
    var itemSelectListener: ItemSelectListener? = null

    /** The width of one bar, a twentieth of the ruler's (FocusingLayoutListener type 1 sets it). */
    var itemWidth = 0

    /** The bars, as PomodoroTimeAdapter takes them. */
    val heights: List<PomodoroTimeItem> get() = items

    /** The bar to select once the adapter exists: pendingValue's position. */
    var pendingPosition: Int?
        get() = pendingValue?.let { v -> items.indexOfFirst { it.value == v } }
        set(position) { pendingValue = position?.let { items[it].value } }

    /** The value selected. */
    val value: Int get() = currentValue

    fun selectPosition(position: Int) = selectIndex(position)

    fun setItemSelectWithoutAnimation(value: Int) = selectValue(value)

    /** Selects the bar in the ruler's middle, ten bars after the first one shown. */
    fun selectCentredItem() {
        val (pos, view) = firstPosAndView
        // A first bar showing less than half its width does not count. With itemWidth 40 and a
        // right edge at 15, the next bar is used.
        val first = if (view.right < itemWidth / 2) pos + 1 else pos
        // The index is clamped to 0–134, the 135 bars.
        selectIndex((first + 10).coerceIn(0, items.size - 1))
    }

    private val firstPosAndView: kotlin.Pair<Int, View>
        get() {
            val manager = layoutManager as LinearLayoutManager
            val pos = manager.findFirstVisibleItemPosition()
            // The !! throws if nothing is laid out at the first visible position.
            return Pair(pos, manager.findViewByPosition(pos)!!)
        }

    /**
     * Bar i holds value i - 5, so value 25 is at index 30. Heights depend on currentValue, so this
     * must run after currentValue changes.
     */
    fun rebuildItems() {
        items.clear()
        for (value in -5..129) {
            items.add(
                PomodoroTimeItem(
                    value, when {
                        value == currentValue -> bigHeight
                        value % 5 == 0 -> mediumHeight
                        else -> smallHeight
                    }
                )
            )
        }
    }

    /**
     * A value of 25 shows as "25:00".
     */
    private fun setSelectedValue(value: Int) {
        currentValue = value
        val listener = this.itemSelectListener
        if (listener != null) {
            val binding = (listener as PomodoroItemSelectListener).binding as ChooseTimerPomodoroBinding
            (binding.totalText as CustomTextView).text = "${value}:00"
            (binding.stepper as StepFocusSettingItemView).setValue(value)
        }
    }

    fun selectValue(value: Int) {
        // A value outside -5 to 129 gives -1, on which items[index] throws.
        val index = items.indexOfFirst { it.value == value }
        selectIndex(index)
    }

    fun selectIndex(index: Int) {
        val targetValue = items[index].value
        if (adapter == null) {
            pendingValue = targetValue
            return
        }

        // Re-selecting the current value does nothing, not even a scroll.
        if (currentValue != targetValue) {
            setSelectedValue(targetValue)
            // This runs after setSelectedValue so the tall bar moves to the new value.
            rebuildItems()
            (adapter as PomodoroTimeAdapter).apply {
                heights.clear()
                heights.addAll(items.map { it.height })
                notifyDataSetChanged()
            }
            // Put the item ten positions before the target at the start of the list
            val targetPos = index - 10
            scrollToPosition(targetPos)
            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(targetPos, 0)
        }
    }

    /**
     * The items are built while currentValue is still 0, so value 0 starts with the tall bar.
     */
    init {
        val listener = PickerScrollListener(2, this)
        this.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        this.addOnScrollListener(listener)
        rebuildItems()
        ViewUtils.addLayoutListener(this, FocusingLayoutListener(1, this))
    }


    companion object {
        /**
         * The bar heights are read from dimension resources once, when the companion object loads.
         */
        @JvmField
        val smallHeight = StringResources.getDimensionPixelSize(DimenRes.pomodoro_choose_time_small_height)
        @JvmField
        val mediumHeight = StringResources.getDimensionPixelSize(DimenRes.pomodoro_choose_time_medium_height)
        @JvmField
        val bigHeight = StringResources.getDimensionPixelSize(DimenRes.pomodoro_choose_time_big_height)

    }
}
