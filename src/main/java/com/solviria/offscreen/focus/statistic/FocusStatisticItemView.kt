/*
 * Fills one page of focus statistics: an overview grid, a duration chart, a block chart with a
 * time axis, and a tag pie chart with per-item rows. The host calls setData with a PageData, which
 * fills every card, rebuilds the block chart's axis labels from the time range, and calls
 * setTagChart. cycleColorAndRefresh later reruns setTagChart alone after advancing the shared
 * ChartColors palette index. Axis labels and tag rows are cleared before each rebuild, so repeated
 * calls replace views rather than stacking them. Pro status decides each card header's icon and
 * message, and showProMask shows or hides the three overlay masks together.
 */
package com.solviria.offscreen.focus.statistic

import app.callbacks.NavigationClickListener
import app.adapter.ProManager
import app.util.DateTimeUtils
import formats.DateFormats
import app.lifecycle.PageStack
import app.lifecycle.StringResources as Res
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.newStatistic.INewStatisticView.BlockListData
import com.solviria.offscreen.newStatistic.INewStatisticView.PageData
import com.solviria.offscreen.view.CustomTextView
import views.ViewFinder
import java.util.Calendar
import java.util.Date
import java.util.Locale
import chart.ChartColors
import res.ColorRes
import res.DimenRes
import res.DrawableIds
import res.LayoutRes
import res.StringIds
import app.ui.binding.ListItemBinding
import statistics.AppClickAction
import statistics.OnClickAction
import adapters.ValueExtractor

class FocusStatisticItemView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * Assigned in init after the layout is inflated into this view, so it binds the children of
     * this view.
     */
    val binding: ListItemBinding
    private val proMaskViews = ArrayList<View>()
    /**
     * Setting this applies one visibility to every registered mask. The masks start hidden from
     * init whatever this flag holds.
     */
    var showProMask: Boolean = false
        set(showProMask) {
            field = showProMask
            val visibility = if (showProMask) VISIBLE else GONE
            for (view in this.proMaskViews) {
                view.visibility = visibility
            }
        }

    init {
        // Inflates straight into this FrameLayout, which is why bind(this) below can find the
        // children.
        inflate(context, LayoutRes.focus_statistic_item_view, this)
        val itemBinding = ListItemBinding.bind(this)
        this.binding = itemBinding

        val blockBinding = itemBinding.blockChartLayout
        val durationBinding = itemBinding.durationChartLayout
        val tagBinding = itemBinding.tagChartLayout

        val list = this.proMaskViews
        list.add(blockBinding.proMaskLayout)
        list.add(tagBinding.proMaskLayout)
        list.add(durationBinding.proMaskLayout)
        for (view in list) {
            view.visibility = GONE
            // Each mask gets its own NavigationClickListener, all built with the same argument.
            view.setOnClickListener(NavigationClickListener(9))
        }
    }

    /**
     * Only the bottom padding changes; left, top and right are read back from the list layout so
     * they keep their values.
     */
    fun setContentBottomPadding(bottom: Int) {
        val linearLayout = this.binding.listLayout
        linearLayout.setPadding(
            linearLayout.paddingLeft,
            linearLayout.paddingTop,
            linearLayout.paddingRight,
            bottom
        )
    }

    /**
     * Binds every card from pageData. The tag chart is built first, then the overview, duration
     * and block charts. Header icons and messages are set last, based on pro status.
     */
    fun setData(pageData: PageData) {
        val durationChartLayout = binding.durationChartLayout
        durationChartLayout.topLayout.setOnShareClickListener(
            OnClickAction(pageData, this, 2)
        )
        setTagChart(pageData)
        val blockChartLayout = binding.blockChartLayout
        val blockTopLayout = blockChartLayout.topLayout
        blockTopLayout.setOnShareClickListener(
            OnClickAction(pageData, this, 3)
        )
        val overviewLayout = binding.overviewLayout
        val titleViews = arrayOf(
            overviewLayout.overviewTime,
            overviewLayout.overviewTimes,
            overviewLayout.totalTime,
            overviewLayout.totalTimes
        )
        // Both loops fill four fixed slots. getOrNull gives null text to any slot past the end of
        // a shorter list instead of throwing.
        for (i in 0..3) {
            titleViews[i].text = pageData.overviewData.titleList.getOrNull(i)
        }
        val valueViews = arrayOf(
            overviewLayout.overviewTimeValue,
            overviewLayout.overviewTimesValue,
            overviewLayout.totalTimeValue,
            overviewLayout.totalTimesValue
        )
        for (i in 0..3) {
            val textView = valueViews[i]
            textView.text = pageData.overviewData.valueList.getOrNull(i)
            // Runs after the text is set, so fitting works on the new value.
            ViewFinder.fitText(textView)
        }
        durationChartLayout.topLayout.setTitle(pageData.chartData.title)
        durationChartLayout.durationChart.setChartData(pageData.chartData, false)
        blockTopLayout.setTitle(pageData.blockListData.title)
        val blockChart = blockChartLayout.blockChart
        blockChart.setData(pageData)
        blockChartLayout.tipsIcon.setBackgroundColor(blockChart.getHasDataColor())
        // The tip shows the start of the block list's time range formatted as a date.
        val text = Res.getFormattedString(
            StringIds.focus_statistic_block_chart_tips,
            DateTimeUtils.formatDate(BlockListData.rangeStart(pageData.blockListData.timeRange))
        )
        blockChartLayout.tipsText.text = text
        val timeRange = pageData.blockListData.timeRange
        val dateList = pageData.chartData.dateList
        // Cleared so that binding a new page does not append to the previous page's axis.
        blockChartLayout.timeLayout.removeAllViews()
        // Starts at the current time; the hourly branch keeps today's date and only changes hour
        // and minute.
        val calendar = Calendar.getInstance()
        // Range 1 gives weekday labels, 2 gives day-of-month numbers, 3 gives every third date
        // plus the last one, and any other value gives hourly labels.
        if (timeRange != 1) {
            if (timeRange != 2) {
                if (timeRange != 3) {
                    // Hour labels every 6 hours
                    for (hour in 0..24 step 6) {
                        if (hour != 0) {
                            addSpacer()
                        }
                        // Hours 0, 6, 12, 18 and 24 give five labels with four spacers between
                        // them, and hour 24 rolls over to the next midnight.
                        calendar[Calendar.HOUR_OF_DAY] = hour
                        calendar[Calendar.MINUTE] = 0
                        addLabel(DateTimeUtils.formatTime(Date(calendar.timeInMillis)))
                    }
                } else {
                    // Labels every third date, then always appends a spacer and a label for the
                    // last date. With an empty list the loop adds nothing and the calendar stays
                    // at the current time, so the single label shows that time.
                    for (index in 0 until dateList.size step 3) {
                        calendar.time = dateList[index]
                        if (index != 0) {
                            addSpacer()
                        }
                        addLabel(formatCalendarLabel(calendar))
                    }
                    if (dateList.isNotEmpty()) {
                        calendar.time = dateList.last()
                    }
                    addSpacer()
                    addLabel(formatCalendarLabel(calendar))
                }
            } else {
                // Fewer than 30 dates step by 7, otherwise by 6. With 28 dates this gives 1, 8,
                // 15, 22; with 30 dates it gives 1, 7, 13, 19, 25.
                val step = if (dateList.size < 30) 7 else 6

                var lastDay = 0
                for (day in 0 until dateList.size step step) {
                    if (day != 0) {
                        addSpacer()
                    }
                    addLabel((day + 1).toString())
                    lastDay = day
                }
                // Adds the final day when the stepping missed it. With 28 dates, lastDay 21 gives
                // 22 < 28, so 28 is appended. With 31 dates, lastDay 30 gives 31 < 31, so nothing
                // is added because 31 was already labelled.
                if (lastDay + 1 < dateList.size) {
                    addSpacer()
                    addLabel(dateList.size.toString())
                }
            }
        } else {
            dateList.forEachIndexed { index, date ->
                calendar.time = date
                if (index != 0) {
                    addSpacer()
                }
                val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
                val weekdayResIds = DateTimeUtils.weekdayResIds
                // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Monday (2) maps to index 0,
                // Saturday (7) maps to 5, and Sunday maps to the last entry, so the resource list
                // is read as Monday-first.
                addLabel(
                    Res.getString(
                        weekdayResIds[if (dayOfWeek == Calendar.SUNDAY) weekdayResIds.size - 1 else dayOfWeek - 2]
                    )
                )
            }
        }
        val topLayouts = arrayOf(
            durationChartLayout.topLayout,
            blockTopLayout,
            binding.tagChartLayout.topLayout
        )
        // All three card headers follow the same rule. Pro users get the share icon and the page
        // date; everyone else gets the pro icon and the example-data message.
        for (layout in topLayouts) {
            if (ProManager.instance.isPro) {
                layout.setIconResId(DrawableIds.focus_statistic_item_share)
                layout.setMsg(DateTimeUtils.formatDateTitle(pageData.date, false))
            } else {
                layout.setIconResId(DrawableIds.small_pro_icon)
                layout.setMsg(Res.getString(StringIds.example_data_tips))
            }
        }
    }

    /**
     * Rebuilds the tag card from pageData.pieListData, reading the palette at
     * ChartColors.colorIndex. Because it clears its rows first, cycleColorAndRefresh can call it
     * again safely.
     */
    private fun setTagChart(pageData: PageData) {
        val binding = this.binding
        val tagLayout = binding.tagChartLayout
        val changeColor = tagLayout.changeColor
        val pieListData = pageData.pieListData
        // False both when the pie data is null and when its item list is empty, so the color
        // switcher is hidden in either case.
        val hasItems: Boolean = !pieListData?.itemList.isNullOrEmpty()
        changeColor.visibility = if (hasItems) VISIBLE else GONE
        changeColor.setOnClickListener(OnClickAction(this, pageData))

        // 圆点的背景色
        val gradientDrawable = GradientDrawable()
        val colors = ChartColors.colors
        // Takes the first color of the current palette, the same color the first tag row receives
        // below.
        gradientDrawable.setColor(colors[ChartColors.colorIndex][0])
        gradientDrawable.shape = GradientDrawable.OVAL
        changeColor.background = gradientDrawable

        tagLayout.topLayout.setOnShareClickListener(
            OnClickAction(pageData, this, 1)
        )

        val root = tagLayout.root
        // With no pie data the whole tag card is hidden and none of the rows are touched.
        if (pieListData != null) {
            root.visibility = VISIBLE
            tagLayout.topLayout.setTitle(pieListData.title)
            val chart = tagLayout.chart
            chart.setFocusTagListData(pieListData)
            val timeRange = pageData.timeRange
            val pagePosition = pageData.pagePosition
            val maxShowCount = pieListData.maxShowCount
            val itemList = pieListData.itemList
            // Cleared so that a color-cycle rerun replaces the rows instead of adding a second
            // set.
            tagLayout.tagList.removeAllViews()
            // With no items, three placeholder rows keep the card's height, and there is no view-all.
            if (itemList.isEmpty()) {
                setShowTagListViewAll(false)
                for (i in 0..2) {
                    val tagList = tagLayout.tagList
                    val view = LayoutInflater.from(context).inflate(LayoutRes.focus_statistic_tag_list_empty_item_view, null as ViewGroup?)
                    val layoutParams = newRowLayoutParams
                    layoutParams.topMargin =
                        Res.getDimenPixels(DimenRes.focus_statistic_tag_duration_item_gap)
                    view.layoutParams = layoutParams
                    tagList.addView(view)
                }
            } else {
                val size = itemList.size
                val colorArray = colors[ChartColors.colorIndex]
                val colorList = ArrayList<Int>()
                for (i in 0 until size) {
                    // Colors repeat around the palette. With a 5-color palette, item index 5 gets
                    // color 0 and index 6 gets color 1.
                    colorList.add(colorArray[i % (colorArray.size)])
                }
                val getValueTask = ValueExtractor.INSTANCE
                // The total sums every item, including those past maxShowCount. With 8 items and a
                // max of 5, the 3 hidden items still count toward the total passed to each row.
                var total = 0L
                for (item in itemList) {
                    total += (getValueTask.invoke(item) as Number).toLong()
                }
                // Limits the rows to the smaller of the item count and maxShowCount.
                var shownCount = itemList.size
                if (shownCount > maxShowCount) {
                    shownCount = maxShowCount
                }
                for (i in 0 until shownCount) {
                    val item = itemList[i]
                    val tagList = tagLayout.tagList
                    val itemBinding = FocusStatisticTagDurationItemBinding.inflate(LayoutInflater.from(getContext()))
                    val layoutParams = newRowLayoutParams
                    layoutParams.topMargin =
                        Res.getDimenPixels(DimenRes.focus_statistic_tag_duration_item_gap)
                    val itemRoot = itemBinding.root
                    itemRoot.layoutParams = layoutParams
                    TagDurationRows.bindRow(
                        itemBinding, total,
                        colorList[i], item, timeRange, pagePosition
                    )
                    tagList.addView(itemRoot)
                }
                // View-all appears only when some items were left out.
                setShowTagListViewAll(itemList.size > maxShowCount)
                val firstItem = itemList.firstOrNull()
                // A listener is assigned only when the first item's data is an App. Otherwise this
                // call leaves viewAll with whatever listener it already had.
                if (firstItem?.data is App) {
                    tagLayout.viewAll.setOnClickListener(
                        AppClickAction(
                            timeRange,
                            pagePosition, itemList, this
                        )
                    )
                }
            }
        } else {
            root.visibility = GONE
        }
    }

    /**
     * Each access builds new params, so no two rows share one instance.
     */
    private val newRowLayoutParams: ViewGroup.MarginLayoutParams
        get() = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    fun setShowTagListViewAll(show: Boolean) {
        val visibility = if (show) VISIBLE else GONE
        val tagLayout = this.binding.tagChartLayout
        tagLayout.separator.visibility = visibility
        tagLayout.viewAll.visibility = visibility
    }

    /**
     * Zero width with weight 1 lets the spacers split the free width equally, so the labels
     * between them spread evenly across the axis.
     */
    fun addSpacer() {
        val view = View(context)
        binding.blockChartLayout.timeLayout.addView(
            view, LinearLayout.LayoutParams(
                0, 1, 1f
            )
        )
    }

    /**
     * The label wraps its content and has no weight, so only the spacers absorb the leftover
     * width.
     */
    fun addLabel(str: String?) {
        val customTextView = CustomTextView(context)
        customTextView.setTextColorResId(ColorRes.textColorSecondary)
        customTextView.setTextSizePixelResId(DimenRes.focus_statistic_block_time_text_size)
        customTextView.setText(str)
        binding.blockChartLayout.timeLayout.addView(
            customTextView, LayoutParams(
                -2, -2
            )
        )
    }

    companion object {
        const val defaultIndex: Int = 0

        @JvmStatic
        fun cycleColorAndRefresh(
            focusStatisticItemView: FocusStatisticItemView,
            pageData: PageData
        ) {
            // Advances the shared palette index with wraparound. With 4 palettes, index 3 becomes
            // 0. The change is global, so other views pick it up the next time they bind.
            ChartColors.colorIndex = (ChartColors.colorIndex + 1) % ChartColors.colors.size
            // Only the tag chart is rebuilt; the other cards keep their current state.
            focusStatisticItemView.setTagChart(pageData)
        }

        @JvmStatic
        fun formatCalendarLabel(calendar: Calendar): String {
            // Only the language is compared, so any Chinese region gets the month-number form. For
            // example, MONTH 0 yields "1" followed by the month suffix string; every other
            // language uses DateFormats.formatter.
            val locale = PageStack.getResources().configuration.locales[0]
            return if (TextUtils.equals(
                    locale.language,
                    Locale.CHINA.language
                )
            ) {
                (calendar[Calendar.MONTH] + 1).toString() + Res.getString(StringIds.time_month)
            } else DateFormats.formatter.format(calendar.time).toString()
        }
    }
}
