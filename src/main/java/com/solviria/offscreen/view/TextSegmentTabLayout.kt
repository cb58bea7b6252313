package com.solviria.offscreen.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.solviria.offscreen.R
import tab.TabItem

/**
 * A row of text tabs of equal width, one selected. A tap first asks the item click listener, which
 * may take the tap (and keep the selection); otherwise the tapped tab is selected and every
 * onTextTabChangedListener is told.
 */
class TextSegmentTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface OnItemClickListener {
        /** The tab at index was tapped; true when the listener took the tap. */
        fun onItemClick(index: Int, tab: TabItem): Boolean
    }

    fun interface OnTextTabChangedListener {
        fun onTabChanged(index: Int, tab: TabItem)
    }

    val tabs = ArrayList<TabItem>()

    val onTextTabChangedListeners: MutableList<OnTextTabChangedListener> = ArrayList()

    private var itemClickListener: OnItemClickListener? = null

    /** The selected tab's index, -1 before any is selected. */
    var selectIndex = -1
        private set

    init {
        orientation = HORIZONTAL
    }

    fun setItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    fun addTab(tab: TabItem) {
        val index = tabs.size
        tabs.add(tab)
        val textView = CustomTextView(context).apply {
            setText(tab.textRes)
            gravity = Gravity.CENTER
            setTextColorResId(R.color.statistic_range_text)
            setOnClickListener {
                if (itemClickListener?.onItemClick(index, tab) != true) select(index)
            }
        }
        addView(textView, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }

    /** Selects the tab at index and tells the listeners when the selection changes. */
    fun select(index: Int) {
        if (index == selectIndex || index !in tabs.indices) return
        selectIndex = index
        for (i in 0 until childCount) getChildAt(i).isSelected = i == index
        onTextTabChangedListeners.forEach { it.onTabChanged(index, tabs[index]) }
    }
}
