/*
 * Wraps an inflated focus_statistic_tag_duration_item_view and looks up its six child views once,
 * at construction. Row binding code then reaches them as fields without further lookups.
 */
package com.solviria.offscreen.focus.statistic

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.solviria.offscreen.R

/**
 * focus_statistic_tag_duration_item_view: a row of a statistic pie's list (colour dot, icon or
 * emoji, title, time, share).
 */
class FocusStatisticTagDurationItemBinding private constructor(private val root: LinearLayout) : ViewBinding {
    /**
     * The LinearLayout that was inflated, as the ViewBinding contract requires.
     */
    override fun getRoot(): LinearLayout = root

    val dot: View = root.findViewById(R.id.focus_statistic_tag_duration_item_dot)
    val icon: ImageView = root.findViewById(R.id.focus_statistic_tag_duration_item_icon)
    val emoji: TextView = root.findViewById(R.id.focus_statistic_tag_duration_item_emoji)
    val title: TextView = root.findViewById(R.id.focus_statistic_tag_duration_item_title)
    val value: TextView = root.findViewById(R.id.focus_statistic_tag_duration_item_value)
    val percent: TextView = root.findViewById(R.id.focus_statistic_tag_duration_item_percent)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FocusStatisticTagDurationItemBinding =
            FocusStatisticTagDurationItemBinding(inflater.inflate(R.layout.focus_statistic_tag_duration_item_view, null, false) as LinearLayout)
    }
}
