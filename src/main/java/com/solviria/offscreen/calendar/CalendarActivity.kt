package com.solviria.offscreen.calendar

import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.parcel.PageChangeDispatcher
import app.settings.AppSettings
import app.util.DateTimeUtils
import com.solviria.offscreen.R
import com.solviria.offscreen.base.page.PageConfig
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BasePageActivity

/**
 * A month calendar of the days' screen time (or, extra "isFocus", focus time). Tapping a day up to
 * today posts SelectCalendarDateEvent with it and closes the page.
 */
class CalendarActivity : BasePageActivity() {

    /** What the calendar counts: [enabled] focus time, else screen time. */
    class Options(val enabled: Boolean)

    lateinit var binding: CalendarBinding

    val monthProvider = MonthProvider()

    private var options = Options(false)

    fun getOptions(): Options = options

    override fun createPageId(): PageId = PageId(PAGE)

    override fun createPageConfig(): PageConfig = PageConfig().apply { backgroundColor = R.color.backgroundColorWindow }

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        options = Options(intent.getBooleanExtra("isFocus", false))
        binding = CalendarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.close.setOnClickListener { finish() }
        addWeekdays()
        binding.pager.adapter = CalendarPagerAdapter(this)
        binding.pager.registerOnPageChangeCallback(PageChangeDispatcher(4, this))
        binding.pager.setCurrentItem(PAGE_COUNT - 1, false)
    }

    /** The weekday names over the grid, from the week's first day. */
    private fun addWeekdays() {
        val ids = DateTimeUtils.weekdayResIds
        val order = if (AppSettings.instance.isSundayFirst) listOf(6, 0, 1, 2, 3, 4, 5) else (0..6).toList()
        for (index in order) {
            binding.weekLayout.addView(TextView(this).apply {
                setText(ids[index])
                gravity = Gravity.CENTER
                setTextColor(getColor(R.color.textColorSecondary))
                textSize = 12f
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
    }

    companion object {
        /** The calendar's page number (PageTable). */
        const val PAGE = 18

        /** Months in the pager; the last is the current month. */
        const val PAGE_COUNT = 100000
    }
}
