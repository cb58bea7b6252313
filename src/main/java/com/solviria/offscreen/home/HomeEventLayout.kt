/*
 * Turns a daily usage report into a two-column grid of event cards. updateEvents rebuilds the
 * shared items list on every call. Non-pro users with device usage get two cards, everyone else
 * gets seven. The cards are then placed by absolute margins inside this FrameLayout, sized from
 * the screen width. When the card count is unchanged, existing children are reused by position.
 */
package com.solviria.offscreen.home

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import app.bridge.HomeItemBinding
import com.solviria.offscreen.data.module.DailyReport
import app.lifecycle.StringResources
import app.device.AppUtils
import app.home.EventItemData
import app.home.HomeDailyData
import app.home.ItemClickCallback
import numbers.NumberFormatter
import app.adapter.ProManager
import res.DimenRes
import res.DrawableIds
import res.LayoutRes
import res.StringIds
import app.settings.AppSettings
import app.timeline.ui.FocusItemClickListener
import app.util.DateTimeUtils
import views.ViewFinder
import java.util.ArrayList
import java.util.Date

class HomeEventLayout(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * The padding leaves no gap at the top, only on the left, right and bottom, each equal to the
     * item gap used between cards.
     */
    init {
        val padding = resources.getDimensionPixelSize(DimenRes.home_event_item_gap)
        setPadding(padding, 0, padding, padding)
    }

    /**
     * Cleared and refilled on each updateEvents call. A card's list index is also its child index
     * and the index given to its click listener.
     */
    val items = ArrayList<EventItemData>()

    var itemClickListener: ItemClickCallback? = null

    fun updateEvents(hasDeviceUsage: Boolean, homeDailyData: HomeDailyData) {
        val report = homeDailyData.dailyReport
        val isPro = ProManager.instance.isPro
        items.clear()
        // A null report becomes an all-zero report dated now, so the cards show zero or empty
        // values instead of failing.
        val data = report ?: DailyReport(Date(), 0, 0, 0, 0, 0, 0, 0, 0)
        val limitTimes = AppSettings.settings.getLimit()
        val pickupTimes = data.pickupTimes
        // The plural string is used only when the limit is above 1; a limit of 1, 0 or less takes
        // the singular form.
        items.add(
            EventItemData(
                title = resources.getString(StringIds.home_event_pickups),
                message = NumberFormatter.format(pickupTimes).toString(),
                detail = resources.getString(if (limitTimes > 1) StringIds.home_event_limit_times else StringIds.home_event_limit_time, limitTimes).toString(),
                icon = DrawableIds.home_event_pickup_times,
                id = 1,
                isPro = true
            )
        )
        // This card's empty detail hides its second message line.
        items.add(
            EventItemData(
                title = resources.getString(StringIds.home_event_checking_every),
                message = DateTimeUtils.formatDuration(data.pickupAverageDuration, short = true).toString(),
                detail = "",
                icon = DrawableIds.home_event_check_every,
                id = 2,
                isPro = true
            )
        )

        val hasDemoData = homeDailyData.hasDemoData
        // When there is no demo data the tag is empty, which hides the detail line on the five
        // cards below.
        val demoTag = if (hasDemoData) {
            StringResources.getString(StringIds.home_event_demo_data)
        } else {
            ""
        }

        // The position in the list, not the id, decides where a card lands, so ids 4, 3, 6, 5, 7
        // fill grid slots 2 to 6. A non-pro user without device usage still gets these cards with
        // isPro false, which shows their VIP icon.
        if (isPro || !hasDeviceUsage) {
            items.add(
                EventItemData(
                    title = resources.getString(StringIds.home_event_best_detox),
                    message = DateTimeUtils.formatDuration(data.lockLongestDuration, short = true).toString(),
                    detail = demoTag,
                    icon = DrawableIds.home_event_best_detox,
                    id = 4,
                    isPro = isPro
                )
            )
            items.add(
                EventItemData(
                    title = resources.getString(StringIds.home_event_continuous_use),
                    message = DateTimeUtils.formatDuration(data.pickupLongestDuration, short = true).toString(),
                    detail = demoTag,
                    icon = DrawableIds.home_event_unstop_use,
                    id = 3,
                    isPro = isPro
                )
            )
            // The stored value is a millisecond offset from today's midnight. For example,
            // 84,600,000 is shown as 23:30 today. Zero is treated as no value, so an offset of
            // exactly midnight also shows as empty.
            items.add(
                EventItemData(
                    title = resources.getString(StringIds.home_event_last_pick_up),
                    message = if (data.lastSleepPutDown == 0L)
                        ""
                    else
                        DateTimeUtils.formatDateTime(
                            Date(DateTimeUtils.startOfDay(Date()).time + data.lastSleepPutDown),
                            showTime = true
                        ),
                    detail = demoTag,
                    icon = DrawableIds.home_event_sleep_last_pickup,
                    id = 6,
                    isPro = isPro
                )
            )
            // Same offset rule as the card above, but formatted without the showTime flag.
            items.add(
                EventItemData(
                    title = resources.getString(StringIds.home_event_first_pick_up),
                    message = if (data.firstSleepPickupTime == 0L)
                        ""
                    else
                        DateTimeUtils.formatDateTime(
                            Date(DateTimeUtils.startOfDay(Date()).time + data.firstSleepPickupTime)
                        ),
                    detail = demoTag,
                    icon = DrawableIds.home_event_sleep_first_pickup,
                    id = 5,
                    isPro = isPro
                )
            )
            // A sleep time of zero gives an empty message rather than a zero duration.
            items.add(
                EventItemData(
                    title = resources.getString(StringIds.home_event_sleep_time),
                    message = (if (data.sleepTime == 0L)
                        ""
                    else
                        DateTimeUtils.formatDuration(data.sleepTime, short = true)).toString(),
                    detail = demoTag,
                    icon = DrawableIds.home_event_sleep_time,
                    id = 7,
                    isPro = isPro
                )
            )
        }


        if (items.isNotEmpty()) {
            val gap = resources.getDimensionPixelSize(DimenRes.home_event_item_gap)
            val yGap = resources.getDimensionPixelSize(DimenRes.home_event_item_y_gap)
            // The screen width is measured once and cached
            if (AppUtils.screenWidth < 0) {
                val metrics = DisplayMetrics()
                (StringResources.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                    .getRealMetrics(metrics)
                AppUtils.screenWidth = metrics.widthPixels
            }
            // Three gaps are subtracted: left padding, the middle gap and right padding. For
            // example, a width of 1080 with a gap of 30 gives (1080 - 90) / 2 = 495, and a height
            // of 495 / 0.85 = 582.
            val width = (AppUtils.screenWidth - gap * 3) / 2
            val height = (width / 0.85).toInt()

            // On later calls with as many cards the existing children are reused by list position,
            // and only their content and listeners are refreshed. Sizing and placement happen only
            // when the cards are built, first or after the number of cards changed.
            val hasChild = childCount == items.size
            if (!hasChild) removeAllViews()

            for ((index, item) in items.withIndex()) {
                val itemView = if (hasChild) {
                    getChildAt(index)
                } else {
                    // Inflated without a parent; the real layout params come from addView below.
                    LayoutInflater.from(context).inflate(LayoutRes.home_event_item_view, null)
                }

                val itemBinding = HomeItemBinding.bind(itemView)

                if (!hasChild) {
                    // Index 5 gives row 2, column 1, so with the numbers above its top margin is 2
                    // * (582 + yGap) and its left margin is 525.
                    val row = index / 2
                    val col = index % 2

                    itemBinding.homeEventItemViewContentLayout.layoutParams.apply {
                        this.width = width
                        this.height = height
                    }

                    // Each cell is yGap taller than its card, which leaves the vertical gap below
                    // the card.
                    val lp = LayoutParams(width, height + yGap).apply {
                        topMargin = row * (height + yGap)
                        leftMargin = col * (width + gap)
                    }

                    addView(itemView, lp)
                }

                // The listener is replaced on every call, so reused children get their current
                // index.
                itemView.setOnClickListener(FocusItemClickListener(this, index, 4))

                itemBinding.homeEventItemViewVipIcon.apply {
                    // The VIP icon shows only on cards whose isPro is false.
                    visibility = if (items[index].isPro) View.GONE else View.VISIBLE
                }

                itemBinding.homeEventItemViewTitle.text = item.title
                itemBinding.homeEventItemViewIcon.setImageResource(item.icon)
                itemBinding.homeEventItemViewMsg.apply {
                    text = item.message
                    ViewFinder.applyStyle(this)
                }
                itemBinding.homeEventItemViewMsg1.apply {
                    text = item.detail
                    // An empty detail hides the second message line, including the demo tag when
                    // there is no demo data.
                    visibility = if (TextUtils.isEmpty(item.detail)) View.GONE else View.VISIBLE
                }
            }
        }
    }
}
