/*
 * Backs the calendar pager with one page per month. Every page is a bare RecyclerView grid, and
 * each bind gives it a fresh adapter over the MonthList that MonthProvider builds for that
 * position.
 */
package com.solviria.offscreen.calendar

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MultiTypeAdapter
import app.events.MonthList

/** The calendar's month pages: a seven-column grid of day cells each. */
class CalendarPagerAdapter(val activity: CalendarActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A single host, made from the activity, is shared by the MonthList of every page.
     */
    private val host = MonthList.Host(activity)

    override fun getItemCount(): Int = CalendarActivity.PAGE_COUNT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Holders are recycled between positions, so the grid itself holds no month; the month is
        // set in onBindViewHolder.
        val grid = RecyclerView(parent.context).apply {
            layoutManager = GridLayoutManager(parent.context, 7)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        return object : RecyclerView.ViewHolder(grid) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rebuilt on every bind: MonthProvider reads Realm for each day of the month, counting
        // focus time or screen time as the activity's options say.
        val monthList = activity.monthProvider.monthList(host, position, activity.getOptions().enabled)
        (holder.itemView as RecyclerView).adapter = MultiTypeAdapter(MultiTypeAdapter.TYPE_CALENDAR, monthList)
    }
}
