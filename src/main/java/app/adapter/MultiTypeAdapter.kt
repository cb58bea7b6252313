/*
 * Serves as one RecyclerView adapter that runs in one of several modes, fixed at construction by
 * viewType. Each mode casts the untyped data object to its own source: a pro item list, a report
 * source, a time-line data source, a month list, or, for any other mode value, a home fragment.
 * getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder each switch on that same
 * mode. Holders are built by inflating a layout and looking up each required child view, then
 * bound by casting the holder back to the class that was created. The adapter keeps only a
 * reference to data and reads sizes and items from it on every call.
 */
package app.adapter

import androidx.core.content.res.ResourcesCompat
import android.graphics.PorterDuff
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import app.animation.ActivityGuideBinding
import app.databinding.CustomWebViewBinding
import app.events.MonthItemView
import app.events.MonthList
import app.events.MonthViewHolder
import util.CollectionUtils
import app.home.HomeFragment
import app.home.ActionClickListener as HomeItemClickListener
import app.home.ProgressItemViewHolder
import app.log.AppUtils
import app.lifecycle.StringResources
import app.parcel.StatisticWrapper
import app.report.source.ReportSource
import app.report.ui.ConstraintViewHolder
import app.report.ui.DailyItem
import app.report.ui.FrameViewHolder
import app.report.ui.ReportPresenter
import app.report.ui.SummaryItem
import res.ColorRes
import res.DimenRes
import res.DrawableIds
import res.IdRes
import res.LayoutRes
import app.settings.AppSettings
import app.statistic.ActionClickListener
import app.util.DateTimeUtils
import app.timeline.ui.FocusItemClickListener
import app.timeline.ui.TimeLineDataSource
import app.timeline.ui.TimeLineViewHolder
import app.databinding.ChooseTimerBinding
import app.ui.binding.HomeBinding
import views.ViewFinder
import app.ui.AppOperationBinding
import com.solviria.offscreen.focus.itemview.TagIconView
import com.solviria.offscreen.pro.ProRecyclerView
import com.solviria.offscreen.report.ReportItemViewBottom
import com.solviria.offscreen.view.CircularProgressView
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.FitTextView
import com.solviria.offscreen.view.chart.DurationChartView
import java.util.Calendar
import java.util.Date

/**
 * The mode and the data object must agree: each branch casts data without a check, so a mismatched
 * pair throws ClassCastException on the first count or bind. A viewType outside the four constants
 * is not rejected; it selects the home-screen branch, where data must be a HomeFragment.
 */
class MultiTypeAdapter(val viewType: Int, val data: Any) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These constants pick the adapter mode, which is stored in the viewType property. They are
     * not the per-row view types that RecyclerView receives; only report mode returns its own row
     * types, 0 and 1.
     */
    companion object {
        const val TYPE_PRO = 0
        const val TYPE_REPORT = 1
        const val TYPE_OPERATION_TIME_LINE = 2
        const val TYPE_CALENDAR = 3
    }

    /**
     * Selects report mode for a statistics wrapper. Every report branch casts data to
     * ReportSource, so the object passed here must also be one.
     */
    constructor(dataSource: StatisticWrapper) : this(TYPE_REPORT, dataSource)

    /**
     * Row counts are read from the data on each call and never cached. After the source changes,
     * the usual RecyclerView notify calls are enough for the adapter to pick up new sizes.
     */
    override fun getItemCount(): Int {
        return when (viewType) {
            TYPE_PRO -> {
                (data as ProRecyclerView).items.size
            }
            // The report source supplies its own count, and rows are indexed into it directly by
            // getItem(position).
            TYPE_REPORT -> {
                val source = data as ReportSource
                source.count()
            }
            // Operations and tags share one list of rows: operations take the first positions and
            // tags follow, matching the index split in onBindViewHolder.
            TYPE_OPERATION_TIME_LINE -> {
                val source = data as TimeLineDataSource
                val list = source.tags
                val operations = source.operations
                // For example, 3 operations and 2 tags give 5 rows, with positions 0 to 2 for
                // operations and 3 to 4 for tags.
                list.size + operations.size
            }
            // Every slot in days counts, null ones included. onBindViewHolder hides the cell for a
            // null slot, so padding days still take up grid positions.
            TYPE_CALENDAR -> {
                (data as MonthList).days.size
            }
            else -> {
                // The home-screen mode has a fixed row count that does not come from data. Each
                // position from 0 up to this bound is passed to getDayRecord when the row is
                // bound.
                100000
            }
        }
    }

    /**
     * Only report mode has more than one row layout. Its returned type is what RecyclerView hands
     * to onCreateViewHolder as type, which checks for type == 0, so these values and that check
     * must stay in step.
     */
    override fun getItemViewType(position: Int): Int {
        return when (viewType) {
            TYPE_REPORT -> {
                val source = data as ReportSource
                val item = source.getItem(position)
                // A DailyItem gets the detailed daily layout (0). Any other item, including a
                // SummaryItem, gets the summary layout (1).
                if (item is DailyItem) {
                    0
                } else {
                    1
                }
            }
            else -> {
                // Every other mode uses the default type, so each of those modes has a single
                // holder class.
                super.getItemViewType(position)
            }
        }
    }

    /**
     * Each branch casts the holder to the class its onCreateViewHolder branch returns, and sets
     * every view state it touches in both cases of a condition. A recycled holder can then show
     * new data without keeping values from the row it showed before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            TYPE_PRO -> {
                // ProBindingView is the holder produced by the pro branch of onCreateViewHolder.
                // Each entry of items must be a ProItemData, or the cast fails.
                val proHolder = holder as ProBindingView
                val item = (data as ProRecyclerView).items[position] as ProItemData
                val modelBinding = proHolder.mBinding
                val textView = modelBinding.primaryView as CustomTextView
                val imageView = modelBinding.secondaryView as ImageView
                textView.text = item.title
                val iconResId = item.iconResId
                // A missing icon clears the image rather than leaving it unchanged, so a reused
                // row does not show the previous item's icon.
                if (iconResId == null) {
                    imageView.setImageDrawable(null)
                } else {
                    imageView.setImageResource(iconResId)
                }
            }
            TYPE_REPORT -> {
                val source = data as ReportSource
                // The row type is worked out again from the position here. RecyclerView created
                // the holder for that same type, which is what makes the casts below hold.
                when (getItemViewType(position)) {
                    0 -> {
                        val reportViewHolder = holder as FrameViewHolder
                        // The safe cast gives null for anything that is not a DailyItem. In that
                        // case the code below fills every field with an empty string.
                        val item = (source.getItem(position) as? DailyItem)
                        // The sentinel empty item switches the row to the empty-state layout. Any
                        // other item, including null, goes through the data path.
                        val mEmpty = item == ReportPresenter.EMPTY_DAILY
                        val reportBinding = reportViewHolder.mBinding
                        if (mEmpty) {
                            // In the empty state the placeholder group is shown and the data group
                            // below is hidden. The data path does the opposite, so both
                            // visibilities are always set.
                            reportBinding.eventRoot.visibility = View.VISIBLE

                            val drawable = ResourcesCompat.getDrawable(
                                reportViewHolder.itemView.context.resources,
                                DrawableIds.time_line_empty_icon, reportViewHolder.itemView.context.theme
                            )

                            val color = ResourcesCompat.getColor(
                                reportViewHolder.itemView.context.resources,
                                ColorRes.setting_title_text_color, reportViewHolder.itemView.context.theme
                            )
                            // mutate() gives this view its own drawable state before tinting.
                            // Without it, the color filter could carry over to other places that
                            // load the same drawable resource.
                            drawable?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)

                            reportBinding.iconImage.setImageDrawable(drawable)

                            reportBinding.rootConstraint.visibility = View.GONE
                        } else {
                            reportBinding.eventRoot.visibility = View.GONE
                            reportBinding.rootConstraint.visibility = View.VISIBLE

                            // These ten text views are the ones tied to pro status. Users without
                            // pro get all of them hidden by the loop that follows.
                            val views = arrayOf<TextView>(
                                reportBinding.holder,
                                reportBinding.overlayView,
                                reportBinding.infoText,
                                reportBinding.actionText,
                                reportBinding.subtitleText,
                                reportBinding.detailText,
                                reportBinding.moreText,
                                reportBinding.barView,
                                reportBinding.chipView,
                                reportBinding.dotView
                            )

                            val visibility = if (ProManager.instance.isPro) View.VISIBLE else View.GONE
                            for (view in views) {
                                view.visibility = visibility
                            }

                            val pro = ProManager.instance.isPro
                            // The screen-time ring text uses a different size resource for pro and
                            // non-pro users. This is set on every bind, so a reused holder follows
                            // the current pro state.
                            val textSizeIdr = if (pro)
                                DimenRes.report_item_view_screen_time_text_size else DimenRes.report_item_view_screen_time_not_pro_text_size

                            reportBinding.ringView.setTextSizePixelResId(textSizeIdr)

                            // The header binding inside the daily row shows the item's title and
                            // its date tips.
                            val pagerRef = reportBinding.pagerRef
                            (pagerRef.primaryView as FitTextView).setText(item?.title as String?)
                            (pagerRef.secondaryView as FitTextView).setText(item?.dateTips)

                            // When daily is null, every metric below becomes an empty string. The
                            // final loop then leaves those views as they are instead of showing
                            // them.
                            val daily = item?.daily
                            val screenTime =
                                if (daily == null) "" else DateTimeUtils.formatDuration(daily.pickupDuration, false, true, false, 10)
                            reportBinding.ringView.text = screenTime

                            // The pickup count is formatted as a count, not as a duration.
                            val times = if (daily == null) "" else CollectionUtils.formatCount(daily.pickupTimes)
                            reportBinding.lineView.text = times

                            val checkingEvery =
                                if (daily == null) "" else DateTimeUtils.formatDuration(daily.checkingEvery, false, true, false, 10)
                            reportBinding.titleText.text = checkingEvery

                            val maxContinuousUse1 = if (daily == null) "" else DateTimeUtils.formatDuration(daily.maxContinuousUse, false, true, false, 10)
                            reportBinding.detailText.text = maxContinuousUse1

                            val bestDetox1 = if (daily == null) "" else DateTimeUtils.formatDuration(daily.bestDetox, false, true, false, 10)
                            reportBinding.actionText.text = bestDetox1

                            (reportBinding.barView as CustomTextView).setText(
                                if (daily != null && daily.firstPickup != 0L) {
                                    // firstPickup is treated as a millisecond offset from midnight
                                    // and added to the start of the current day. For example,
                                    // 3,600,000 gives 01:00 today, which is then formatted as a
                                    // clock time.
                                    val startDay = DateTimeUtils.startOfDay(Date()).time
                                    DateTimeUtils.formatTime(Date(startDay + daily.firstPickup), false, false, 6)
                                } else {
                                    ""
                                })
                            (reportBinding.dotView as CustomTextView).setText(
                                if (daily != null && daily.lastPickup != 0L) {
                                    // Last pickup uses the same offset-from-midnight rule and the
                                    // same 0 meaning no value, but passes different formatting
                                    // arguments than first pickup.
                                    val startDay = DateTimeUtils.startOfDay(Date()).time
                                    DateTimeUtils.formatTime(Date(startDay + daily.lastPickup), false, true, 2)
                                } else {
                                    ""
                                })

                            val sleepTime =
                                if (daily == null) "" else DateTimeUtils.formatDuration(daily.sleepTime, false, true, false, 10)
                            reportBinding.overlayView.setText(sleepTime)

                            // These are the views that hold metric values. For a non-pro user with
                            // every value present, ringView, lineView and titleText appear because
                            // they are not in the pro-only array, while actionText, detailText,
                            // barView, dotView and overlayView stay hidden.
                            val durations = arrayOf(
                                reportBinding.ringView,
                                reportBinding.lineView,
                                reportBinding.titleText,
                                reportBinding.actionText,
                                reportBinding.detailText,
                                reportBinding.barView,
                                reportBinding.dotView,
                                reportBinding.overlayView
                            )

                            // This runs after the pro-based loop above: the views that loop hid
                            // for users without pro stay hidden. Texts left empty because daily
                            // is null are skipped.
                            for (texts in durations) {
                                if (!TextUtils.isEmpty(texts.text) && (pro || texts !in views)) {
                                    ViewFinder.showView(texts)
                                }
                            }
                        }
                    }
                    // Summary rows use the layout built by the non-daily report branch of
                    // onCreateViewHolder.
                    1 -> {
                        val customViewHolder = holder as ConstraintViewHolder
                        // A non-summary item gives null here, which leaves the header and the four
                        // text fields empty.
                        val summaryItem = (source.getItem(position) as? SummaryItem)
                        val chooseTimerBinding = customViewHolder.mBinding

                        (chooseTimerBinding.chartView as DurationChartView).setMarker(null)

                        // The header binding has the same title and date-tips pair as the daily
                        // row header.
                        val customWebViewBinding = chooseTimerBinding.headerBinding as CustomWebViewBinding
                        (customWebViewBinding.primaryView as FitTextView).text = summaryItem?.title as String?
                        (customWebViewBinding.secondaryView as FitTextView).text = summaryItem?.dateTips

                        (chooseTimerBinding.avgTitleView as CustomTextView).text = summaryItem?.avgTitle
                        (chooseTimerBinding.avgValueView as CustomTextView).text = summaryItem?.avgValue
                        (chooseTimerBinding.totalTitleView as CustomTextView).text = summaryItem?.totalTitle
                        (chooseTimerBinding.totalValueView as CustomTextView).text = summaryItem?.totalValue?.trim()?.toString()

                        // Only the two value views are shown on demand, and only when they have
                        // text. The title views are set but their visibility is not changed here.
                        val list = listOf(
                            chooseTimerBinding.avgValueView as CustomTextView,
                            chooseTimerBinding.totalValueView as CustomTextView
                        )
                        for (textView in list) {
                            if (!TextUtils.isEmpty(textView.text)) {
                                ViewFinder.showView(textView)
                            }
                        }

                        // The chart, trend icon and bottom tips are only written when a summary
                        // item is present.
                        if (summaryItem != null) {
                            (chooseTimerBinding.chartView as DurationChartView).setChartData(summaryItem.chartData, false)
                            val trendIcon = chooseTimerBinding.trendIcon as ImageView
                            val highlight = summaryItem.highlight
                            // highlight has three states: null clears the trend icon, true shows
                            // the increased icon, and false shows the decreased icon.
                            if (highlight == null) {
                                trendIcon.setImageDrawable(null)
                            } else {
                                trendIcon.setImageResource(
                                    if (highlight) DrawableIds.report_increased_ic else DrawableIds.report_decreased_ic
                                )
                            }

                            (chooseTimerBinding.bottomTipsView as CustomTextView).setText(summaryItem.mBottomTips)
                        }
                    }
                }
            }
            // Time-line rows list operations first and then tags. The same holder layout serves
            // both, with the tag icon shown only for tags.
            TYPE_OPERATION_TIME_LINE -> {
                val viewHolder = holder as TimeLineViewHolder
                val source = data as TimeLineDataSource
                val size = source.operations.size
                val operation = source.operations
                val itemView = viewHolder.itemView
                val binding = viewHolder.mBinding
                // Positions below the operation count are operations. A tag is found at position
                // minus that count, so with 3 operations, position 4 maps to tag index 1.
                if (position < size) {
                    val item = operation[position]
                    // Operation rows hide the tag icon and color the title from the operation's
                    // own color resource. Tag rows show the icon and use the primary text color,
                    // so a reused holder is reset either way.
                    binding.tagIconView.visibility = View.GONE
                    binding.titleView.setTextColor(StringResources.getColor(item.colorRes))
                    binding.titleView.text = item.title
                    // The click listener is created again on every bind with the current position,
                    // so it never points at a row the holder showed before.
                    itemView.setOnClickListener(FocusItemClickListener(source, position, 0))
                } else {
                    val tagRecords = source.tags
                    val title: String
                    val tag = tagRecords[position - operation.size]
                    binding.tagIconView.visibility = View.VISIBLE
                    binding.tagIconView.setTagData(tag)
                    title = tag.compactTitle()
                    binding.titleView.text = title
                    binding.titleView.setTextColor(StringResources.getColor(ColorRes.textColorPrimary))
                    // Tag rows get a listener that carries the tag itself and the data source, not
                    // the position.
                    itemView.setOnClickListener(ActionClickListener(2, source, tag))
                }
                // Only the final row hides its divider. itemCount here is the operations-plus-tags
                // sum, so with 5 rows, position 4 has no divider.
                binding.dividerView.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
            }
            // Calendar cells show a day number, a today highlight, and a usage bar whose height is
            // the day's usage against a limit.
            TYPE_CALENDAR -> {
                val monthViewHolder = holder as MonthViewHolder
                val monthList = data as MonthList
                // The listener is created with the month list and this holder and set on every
                // bind, before the cell is checked for a null day.
                val clickListener = ActionClickListener(4, monthList, monthViewHolder)
                val itemView = monthViewHolder.itemView
                itemView.setOnClickListener(clickListener)

                val item = monthList.monthData
                val dayItem = monthList.days[position]
                val monthItem = monthViewHolder.binding
                val binding = monthItem.binding
                // A null day is a padding slot, and the whole cell is hidden for it.
                if (dayItem == null) {
                    monthItem.visibility = View.GONE
                } else {
                    monthItem.visibility = View.VISIBLE
                    val mainView = binding.mainView as CustomTextView
                    val calendar = Calendar.getInstance()
                    val date = dayItem.date
                    calendar.setTimeInMillis(date.time)
                    // The shown number is the day of the month taken from the day's date in the
                    // default time zone.
                    val day = calendar.get(Calendar.DAY_OF_MONTH)
                    mainView.text = java.lang.String.valueOf(day)
                    val isToday = DateUtils.isToday(date.time)
                    // DateUtils.isToday compares against the current date, so the today highlight
                    // moves as days pass without any change to the data.
                    val backgroundId = if (isToday) ColorRes.calendar_date_item_view_today_bkg else ColorRes.calendar_date_item_view_bkg
                    val backgroundView = (binding.backgroundView as View)
                    backgroundView.setBackgroundResource(backgroundId)
                    // A minutes value of -1 marks a day that cannot be tapped. The cell is
                    // disabled and drawn at half opacity.
                    val enabled = dayItem.minutes != -1L
                    itemView.isEnabled = enabled
                    itemView.alpha = if (enabled) 0.99607843f else 0.5f
                    val usedToday = dayItem.minutes
                    val valueView = (binding.valueView as FitTextView)
                    val progressView = (binding.progressView as View)
                    // Days with 0 or -1 minutes show neither the bar nor the value text. Both are
                    // hidden so a reused cell does not keep an old bar.
                    if (usedToday == 0L || usedToday == -1L) {
                        progressView.visibility = View.GONE
                        valueView.visibility = View.GONE
                    } else {
                        progressView.visibility = View.VISIBLE
                        valueView.visibility = View.VISIBLE
                        // In focus mode the bar is measured against the month's focus goal.
                        // Otherwise it uses the daily limit from app settings.
                        val usageLimit = if (item.focusMode) item.focusGoal else AppSettings.defaults.getDailyLimitL()
                        // Focus mode always uses the focus color. Otherwise a day at or over the
                        // limit gets the ring-progress color, and a day under it gets the normal
                        // bar color.
                        progressView.setBackgroundResource(
                            if (item.focusMode)
                                ColorRes.calendar_date_item_view_focus_progress_bkg
                            else if (dayItem.minutes >= usageLimit)
                                ColorRes.home_screen_time_ring_progress_bkg
                            else
                                ColorRes.calendar_date_item_view_progress_bkg
                        )
                        // The bar fraction is usage divided by limit, capped at 1. For example, 30
                        // against 60 gives 0.5, and 90 against 60 gives 1.5, which is clamped to
                        // 1.
                        var progress = usedToday.toFloat() / usageLimit.toFloat() // 算个百分比
                        // Writing the test as !(1f > progress) also sets progress to 1 when it is
                        // NaN, since every comparison with NaN is false. A zero limit with
                        // positive usage gives Infinity, which is clamped the same way.
                        if (!(1f > progress)) progress = 1f
                        val layoutParams = progressView.layoutParams
                        val constraintLayoutParams = layoutParams as ConstraintLayout.LayoutParams
                        constraintLayoutParams.matchConstraintPercentHeight = progress
                        // Only a full bar sets topToTop to the background view's id. Anything less resets
                        // it to -1, so a cell that was full before does not carry the value over
                        // when reused.
                        if (progress == 1f) {
                            constraintLayoutParams.topToTop = backgroundView.id
                        } else {
                            constraintLayoutParams.topToTop = -1
                        }
                        constraintLayoutParams.matchConstraintPercentHeight = progress
                        // Assigning the layout params back to the view makes the new percent
                        // height and top constraint take effect on the next layout pass.
                        progressView.layoutParams = constraintLayoutParams // 更新 LayoutParams
                        // The value label uses its own formatDuration arguments, which differ from
                        // the report rows.
                        val duration = DateTimeUtils.formatDuration(dayItem.minutes, true, false, false, 12)
                        valueView.text = duration // 显示时间
                        // The label turns white once the bar fills more than a fifth of the cell,
                        // and uses the primary text color below that. For example, 0.5 gives white
                        // and 0.1 gives the primary color.
                        valueView.setTextColorResId(
                            if (progress > 0.2f)
                                ColorRes.white
                            else
                                ColorRes.textColorPrimary
                        )
                    }
                }
            }
            else -> {
                // Any mode outside the four constants binds home-screen day rows. The fragment's
                // presenter supplies the record for each position, and AppUtils fills the holder's
                // views from it.
                val homeHolder = holder as ProgressItemViewHolder
                val dailyData = (data as HomeFragment).homePresenter().getDayRecord(position)
                AppUtils.bindHomeScreenTime(homeHolder.mBinding, dailyData)
            }
        }
    }

    /**
     * Each inflating branch looks up required children one at a time and updates id before each
     * lookup. If a lookup fails, id still names the missing view, and the exception reports that
     * resource name.
     */
    override fun onCreateViewHolder(group: ViewGroup, type: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_PRO -> {
                // Inflating with no parent means the layout root's own layout attributes are not
                // turned into params at this point; RecyclerView assigns params when the view is
                // attached.
                val root = LayoutInflater.from(group.context).inflate(LayoutRes.pro_item_view, null, false)
                var id = IdRes.pro_item_view_bkg
                // Some lookups only confirm that a view exists and do not keep it. Leaving such a
                // view out of the layout still makes this method throw.
                if (ViewFinder.findChildViewById<View>(root, id) != null) {
                    id = IdRes.pro_item_view_icon
                    val icon = ViewFinder.findChildViewById<ImageView>(root, id)
                    if (icon != null) {
                        id = IdRes.pro_item_view_shadow
                        if (ViewFinder.findChildViewById<View>(root, id) != null) {
                            id = IdRes.pro_item_view_shadow_guide_view
                            if (ViewFinder.findChildViewById<View>(root, id) != null) {
                                id = IdRes.pro_item_view_title
                                val title = ViewFinder.findChildViewById<CustomTextView>(root, id)
                                if (title != null) {
                                    // The pro row binding keeps the root, the icon as its
                                    // secondary view and the title as its primary view, which
                                    // onBindViewHolder reads back under those names.
                                    val binding = CustomWebViewBinding(root as ConstraintLayout, icon, title, 25)
                                    return ProBindingView(binding)
                                }
                            }
                        }
                    }
                }
                // getResourceName turns the last id tried into its full resource name for the
                // error message.
                val name = root.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $name")
            }
            TYPE_REPORT -> {
                // type 0 is the daily layout chosen by getItemViewType. Any other value builds the
                // summary layout.
                if (type == 0) {
                    val root = LayoutInflater.from(group.context).inflate(LayoutRes.report_item_view_daily, null, false)
                    var id = IdRes.report_item_view_bottom
                    if (ViewFinder.findChildViewById<ReportItemViewBottom>(root, id) != null) {
                        id = IdRes.report_item_view_content_layout
                        val layout = ViewFinder.findChildViewById<ConstraintLayout>(root, id)
                        if (layout != null) {
                            id = IdRes.report_item_view_daily_checking_every
                            if (ViewFinder.findChildViewById<CustomTextView>(root, id) != null) {
                                id = IdRes.report_item_view_daily_checking_every_guide
                                if (ViewFinder.findChildViewById<Guideline>(root, id) != null) {
                                    id = IdRes.report_item_view_daily_checking_every_value
                                    val value = ViewFinder.findChildViewById<CustomTextView>(root, id)
                                    if (value != null) {
                                        id = IdRes.report_item_view_daily_continuous_us
                                        val usText = ViewFinder.findChildViewById<CustomTextView>(root, id)
                                        if (usText != null) {
                                            id = IdRes.report_item_view_daily_continuous_us_value
                                            val calendar = ViewFinder.findChildViewById<CustomTextView>(root, id)
                                            if (calendar != null) {
                                                id = IdRes.report_item_view_daily_detox
                                                val detoxTitle = ViewFinder.findChildViewById<CustomTextView>(root, id)
                                                if (detoxTitle != null) {
                                                    id = IdRes.report_item_view_daily_detox_guide
                                                    if (ViewFinder.findChildViewById<Guideline>(root, id) != null) {
                                                        id = IdRes.report_item_view_daily_detox_value
                                                        val detoxValue = ViewFinder.findChildViewById<CustomTextView>(root, id)
                                                        if (detoxValue != null) {
                                                            id = IdRes.report_item_view_daily_first_pickup
                                                            val firstPickup = ViewFinder.findChildViewById<CustomTextView>(root, id)
                                                            if (firstPickup != null) {
                                                                id = IdRes.report_item_view_daily_first_pickup_value
                                                                val firstPickupValue = ViewFinder.findChildViewById<CustomTextView>(root, id)
                                                                if (firstPickupValue != null) {
                                                                    id = IdRes.report_item_view_daily_last_pickup
                                                                    val lastPickup = ViewFinder.findChildViewById<CustomTextView>(root, id)
                                                                    if (lastPickup != null) {
                                                                        id = IdRes.report_item_view_daily_last_pickup_value
                                                                        val lastPickupValue = ViewFinder.findChildViewById<CustomTextView>(root, id)
                                                                        if (lastPickupValue != null) {
                                                                            id = IdRes.report_item_view_daily_pickups
                                                                            if (ViewFinder.findChildViewById<CustomTextView>(root, id) != null) {
                                                                                id = IdRes.report_item_view_daily_pickups_value
                                                                                val pickUps = ViewFinder.findChildViewById<CustomTextView>(root, id)
                                                                                if (pickUps != null) {
                                                                                    id = IdRes.report_item_view_daily_screen_time
                                                                                    if (ViewFinder.findChildViewById<CustomTextView>(root, id) != null) {
                                                                                        id = IdRes.report_item_view_daily_screen_time_value
                                                                                        val time = ViewFinder.findChildViewById<CustomTextView>(root, id)
                                                                                        if (time != null) {
                                                                                            id = IdRes.report_item_view_daily_sleep_time
                                                                                            val sleepTimeTitle = ViewFinder.findChildViewById<CustomTextView>(root, id)
                                                                                            if (sleepTimeTitle != null) {
                                                                                                id = IdRes.report_item_view_daily_sleep_time_value
                                                                                                val sleepTimeValue = ViewFinder.findChildViewById<CustomTextView>(root, id)
                                                                                                if (sleepTimeValue != null) {
                                                                                                    id = IdRes.report_item_view_daily_top
                                                                                                    val pagerRef = ViewFinder.findChildViewById<View>(root, id)
                                                                                                    if (pagerRef != null) {
                                                                                                        // The top section is bound as a header binding,
                                                                                                        // which onBindViewHolder reads through pagerRef for
                                                                                                        // the title and date tips.
                                                                                                        val pagerRefBinding = CustomWebViewBinding.bind(pagerRef)
                                                                                                        id = IdRes.report_item_view_data_layout
                                                                                                        if (ViewFinder.findChildViewById<ConstraintLayout>(root, id) != null) {
                                                                                                            id = IdRes.report_item_view_detail_data_layout
                                                                                                            if (ViewFinder.findChildViewById<ConstraintLayout>(root, id) != null) {
                                                                                                                id = IdRes.report_item_view_not_prepare_icon
                                                                                                                val notUseIcon = ViewFinder.findChildViewById<ImageView>(root, id)
                                                                                                                if (notUseIcon != null) {
                                                                                                                    id = IdRes.report_item_view_not_prepare_layout
                                                                                                                    val notUseLayout = ViewFinder.findChildViewById<ConstraintLayout>(root, id)
                                                                                                                    if (notUseLayout != null) {
                                                                                                                        id = IdRes.report_item_view_not_prepare_msg
                                                                                                                        if (ViewFinder.findChildViewById<CustomTextView>(root, id) != null) {
                                                                                                                            id = IdRes.report_item_view_not_prepare_msg1
                                                                                                                            if (ViewFinder.findChildViewById<CustomTextView>(root, id) != null) {
                                                                                                                                id = IdRes.report_item_view_shadow_guide_view
                                                                                                                                if (ViewFinder.findChildViewById<View>(root, id) != null) {
                                                                                                                                    // The daily layout's root must be a FrameLayout for
                                                                                                                                    // this cast. The binding collects the content
                                                                                                                                    // layout, the metric views, the header binding and
                                                                                                                                    // the empty-state views.
                                                                                                                                    val binding = HomeBinding(root as FrameLayout, layout, value, usText, calendar,
                                                                                                                                        detoxTitle, detoxValue, firstPickup, firstPickupValue, lastPickup, lastPickupValue,
                                                                                                                                        pickUps, time, sleepTimeTitle, sleepTimeValue, pagerRefBinding, notUseIcon, notUseLayout)
                                                                                                                                    return FrameViewHolder(binding)
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The daily layout has a single failure point: whichever of its many lookups
                    // fails first is the one named in the exception.
                    val name = root.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $name")
                } else {
                    // The summary layout checks fewer views: bottom tips and icon, header,
                    // averages, chart and totals.
                    val root = LayoutInflater.from(group.context).inflate(LayoutRes.report_item_view_other, null, false)
                    var id = IdRes.report_item_view_bottom
                    if (ViewFinder.findChildViewById<ReportItemViewBottom>(root, id) != null) {
                        id = IdRes.report_item_view_bottom_tips
                        val vBottomTips = ViewFinder.findChildViewById<CustomTextView>(root, id)
                        if (vBottomTips != null) {
                            id = IdRes.report_item_view_bottom_tips_icon
                            val vBottomTipsIcon = ViewFinder.findChildViewById<ImageView>(root, id)
                            if (vBottomTipsIcon != null) {
                                id = IdRes.report_item_view_daily_top
                                val pagerRef = ViewFinder.findChildViewById<View>(root, id)
                                if (pagerRef != null) {
                                    val pagerRefBinding = CustomWebViewBinding.bind(pagerRef)
                                    id = IdRes.report_item_view_data_layout
                                    if (ViewFinder.findChildViewById<ConstraintLayout>(root, id) != null) {
                                        id = IdRes.report_item_view_other_avg
                                        val avgTitle = ViewFinder.findChildViewById<CustomTextView>(root, id)
                                        if (avgTitle != null) {
                                            id = IdRes.report_item_view_other_avg_value
                                            val avgValue = ViewFinder.findChildViewById<CustomTextView>(root, id)
                                            if (avgValue != null) {
                                                id = IdRes.report_item_view_other_chart
                                                val chartView = ViewFinder.findChildViewById<DurationChartView>(root, id)
                                                if (chartView != null) {
                                                    id = IdRes.report_item_view_other_total
                                                    val totalTitle = ViewFinder.findChildViewById<CustomTextView>(root, id)
                                                    if (totalTitle != null) {
                                                        id = IdRes.report_item_view_other_total_guide
                                                        if (ViewFinder.findChildViewById<Guideline>(root, id) != null) {
                                                            id = IdRes.report_item_view_other_total_value
                                                            val totalValue = ViewFinder.findChildViewById<CustomTextView>(root, id)
                                                            if (totalValue != null) {
                                                                id = IdRes.report_item_view_shadow_guide_view
                                                                if (ViewFinder.findChildViewById<View>(root, id) != null) {
                                                                    // The summary binding requires a ConstraintLayout
                                                                    // root and holds the views read by the type-1 branch
                                                                    // of onBindViewHolder.
                                                                    val binding = ChooseTimerBinding(root as ConstraintLayout, vBottomTips,
                                                                        vBottomTipsIcon, pagerRefBinding, avgTitle, avgValue, chartView, totalTitle, totalValue, 10)
                                                                    return ConstraintViewHolder(binding)
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    val name = root.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $name")
                }
            }
            // The time-line row needs only a divider, a tag icon and a title, and all three are
            // reset on every bind.
            TYPE_OPERATION_TIME_LINE -> {
                val root = LayoutInflater.from(group.context).inflate(LayoutRes.time_line_operation_item_view, null, false)
                var id = IdRes.time_line_operation_view_item_view_line
                val dividerView = ViewFinder.findChildViewById<View>(root, id)
                if (dividerView != null) {
                    id = IdRes.time_line_operation_view_item_view_tag_icon_view
                    val tagIconView = ViewFinder.findChildViewById<TagIconView>(root, id)
                    if (tagIconView != null) {
                        id = IdRes.time_line_operation_view_item_view_text
                        val titleView = ViewFinder.findChildViewById<CustomTextView>(root, id)
                        if (titleView != null) {
                            // The root must be a FrameLayout. The divider, tag icon and title
                            // become the binding's named views used during bind.
                            val binding = ActivityGuideBinding(26, root as FrameLayout, dividerView, tagIconView, titleView)
                            return TimeLineViewHolder(binding)
                        }
                    }
                }
                val name = root.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $name")
            }
            // Calendar cells are built in code rather than inflated, so this branch has no lookups
            // and cannot throw a missing-view error.
            TYPE_CALENDAR -> {
                val context = group.context
                val buttonView = MonthItemView(context)
                return MonthViewHolder(buttonView)
            }
            else -> {
                // The home-row click listener is attached once, when the holder is created. It is
                // given only the fragment and a fixed argument, not a row position, so it behaves
                // the same for every row the holder later shows.
                val root = LayoutInflater.from(group.context).inflate(LayoutRes.home_screen_time_item_view, null, false)
                val binding = AppOperationBinding.bind(root)
                (binding.mainView as CircularProgressView).setOnClickListener(
                    HomeItemClickListener(data as HomeFragment, 6)
                )
                return ProgressItemViewHolder(binding)
            }
        }
    }
}
