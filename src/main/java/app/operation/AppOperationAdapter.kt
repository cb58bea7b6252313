/*
 * Drives a RecyclerView in one of two modes, fixed by which public constructor is used. In list
 * mode, onCreateViewHolder inflates the item layout and binds its four child views.
 * onBindViewHolder then fills each row from AppListSource with the icon from PackageManager, the
 * label and a content text. That text shows the limit with an edit action for kind 0, or a remove
 * action for kinds 1 and 2. In chart mode, kind is also the view type: each position gets a
 * DurationChartView or TimeChartView holder, which binding fills with ChartData from the data
 * source. Row taps go to AppItemClickListener, whose own kind tells it what was tapped.
 */
package app.operation

import android.content.pm.PackageManager
import android.graphics.DashPathEffect
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.bridge.AdapterHolder
import app.lifecycle.PageStack
import app.log.LogUtils as ErrorLogger
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.chart.ChartData
import com.solviria.offscreen.view.chart.DurationChartView
import app.datasource.DataSource
import display.DisplayUtils
import views.ViewFinder
import app.ui.AppOperationBinding
import chartholder.DurationChartHolder
import chartholder.TimeChartHolder
import app.util.DateTimeUtils
import util.ViewUtils
import chart.ChartStyle
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import chart.TimeAxisFormatter
import chart.TimeChartView
import marker.ChartMarker
import app.lifecycle.StringResources
import java.util.Date
import app.parcel.StatisticWrapper
import res.ColorRes
import res.DrawableIds
import res.IdRes
import res.LayoutRes
import res.StringIds
import androidx.recyclerview.widget.RecyclerView
import app.recycler.ItemAdapter
import viewholder.EmptyViewHolder

/**
 * adapterKind sets the mode for the whole adapter: 0 is the app list built from AppListSource, 1 is one
 * chart per position built from AdapterHolder. Only the public constructors set it, so it always
 * matches dataSource's type.
 */
class AppOperationAdapter private constructor(
    val adapterKind: Int,
    val kind: Int,
    val dataSource: DataSource,
    val listener: Any
) : ItemAdapter() {
    /**
     * An AppListSource argument selects list mode (adapterKind 0); the overload taking
     * AdapterHolder selects chart mode.
     */
    constructor(kind: Int, dataSource: AppListSource, listener: StatisticWrapper) : this(0, kind, dataSource, listener)
    constructor(kind: Int, dataSource: AdapterHolder, listener: StatisticWrapper) : this(1, kind, dataSource, listener)

    override fun getItemCount(): Int {
        return when (adapterKind) {
            // The app list counts its apps; chart mode asks the data source.
            0 -> (dataSource as AppListSource).apps.size
            else -> dataSource.getCount()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (adapterKind) {
            // Every position gets the same view type, so onCreateViewHolder's viewType equals
            // kind.
            1 -> kind
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (adapterKind) {
            0 -> {
                val vh = holder as AppItemViewHolder
                // With 3 items, positions 0 and 1 show the divider and position 2, the last, hides
                // it.
                val showDivider = position < itemCount - 1
                val source = dataSource as AppListSource
                val app = source.apps[position]
                val packageName = app.packageName
                // packages in this list get no remove button
                val removable = !source.unremovablePackages.contains(packageName)
                source.apps[position].let { app ->
                    vh.itemView.setOnClickListener(AppItemClickListener(vh, app, 0))
                    val packageName1 = app.packageName
                    // A package that is not installed throws NameNotFoundException; it is reported
                    // and yields null, so the ImageView is cleared instead of keeping a recycled
                    // row's icon.
                    val applicationIcon: Drawable? = try {
                        val packageManager = PageStack.instance.getApplicationContext().packageManager
                        val applicationInfo = packageManager.getApplicationInfo(packageName1, PackageManager.GET_META_DATA)
                        packageManager.getApplicationIcon(applicationInfo)
                    } catch (e: PackageManager.NameNotFoundException) {
                        ErrorLogger.report(e)
                        null
                    }
                    (vh.binding.header as ImageView).setImageDrawable(applicationIcon)
                    (vh.binding.title as CustomTextView).text = app.label
                    (vh.binding.content as CustomTextView).apply {
                        when (kind) {
                            0 -> { // limit
                                setTextColorResId(ColorRes.setting_title_text_color)
                                text = DateTimeUtils.formatDuration(app.limit)
                                ViewUtils.setCompoundDrawables(this, null, null, StringResources.getDrawable(DrawableIds.app_operation_item_arrow), null)
                                // The content text uses listener kind 1, which also calls
                                // startEditLimit.
                                setOnClickListener(AppItemClickListener(vh, app, 1))
                            }
                            // When removable is false the text is empty and the click listener is
                            // dropped, so a reused row keeps no remove action from an earlier
                            // binding.
                            1, 2 -> {
                                setTextColorResId(ColorRes.focus_main_delete_text_color)
                                text = if (removable) StringResources.getString(StringIds.app_operation_item_remove) else ""
                                // Compound drawables are cleared so remove rows show no arrow.
                                ViewUtils.setCompoundDrawables(this, null, null, null, null)
                                if (removable) {
                                    setOnClickListener(AppItemClickListener(vh, app, 2))
                                } else {
                                    setOnClickListener(null)
                                }
                            }
                        }
                    }
                    (vh.binding.footer as View).visibility = if (showDivider) View.VISIBLE else View.GONE
                }
            }
            else -> {
                when (kind) {
                    0 -> {
                        // A null item, or a holder that is not a DurationChartHolder, leaves the
                        // holder unbound.
                        val chartData = dataSource.getItem(position) as ChartData?
                        chartData?.apply {
                            (holder as? DurationChartHolder)?.itemView?.let { view ->
                                val barChartView = view as DurationChartView
                                barChartView.updateChartData(this, true)
                            }
                        }
                    }
                    1 -> {
                        // Time charts bind only with a non-null item and a TimeChartHolder.
                        val chartData = dataSource.getItem(position) as ChartData?
                        chartData?.apply {
                            (holder as? TimeChartHolder)?.itemView?.let { view ->
                                val barChartView = view as TimeChartView
                                barChartView.setChartData(this)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (adapterKind) {
            0 -> {
                // Inflated with no parent, so the root gets its layout params in
                // AppItemViewHolder's init.
                val view = LayoutInflater.from(parent.context).inflate(LayoutRes.app_operation_item_view, null, false)
                // id always holds the view being looked up, so a failed lookup reports that view's
                // resource name.
                var id = IdRes.app_operation_item_separator
                val separator = ViewFinder.findChildViewById<View>(view, id)
                // Lookups run in the order separator, content, icon, title, and the first missing
                // view stops the chain.
                if (separator != null) {
                    id = IdRes.app_operation_item_view_content
                    val content = ViewFinder.findChildViewById<CustomTextView>(view, id)
                    if (content != null) {
                        id = IdRes.app_operation_item_view_icon
                        val icon = ViewFinder.findChildViewById<ImageView>(view, id)
                        if (icon != null) {
                            id = IdRes.app_operation_item_view_title
                            val title = ViewFinder.findChildViewById<CustomTextView>(view, id)
                            if (title != null) {
                                val binding = AppOperationBinding(view as ConstraintLayout, separator, content, icon, title, 6)
                                return AppItemViewHolder(listener as StatisticWrapper, binding)
                            }
                        }
                    }
                }
                // Reached only when one of the four lookups returns null.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            else -> {
                // In chart mode the listener passed as StatisticWrapper must also be a
                // OnChartValueSelectedListener, or this cast throws.
                val selectListener = listener as OnChartValueSelectedListener
                // viewType comes from getItemViewType, so it equals kind: 0 builds a duration
                // chart, 1 a time chart, and anything else a blank placeholder.
                when (viewType) {
                    0 -> {
                        val barChartView = DurationChartView(parent.context, null).apply {
                            setValueSelectListener(selectListener)
                        }
                        val holder = DurationChartHolder(barChartView)
                        // Each chart fills the RecyclerView in both width and height.
                        holder.itemView.layoutParams = RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        holder
                    }
                    1 -> {
                        val barChartView = TimeChartView(parent.context, null).apply {
                            firstSelectedIndex = -1
                            lastSelectedIndex = -1
                            ChartStyle.styleChart(this)
                            (marker as? ChartMarker)?.setChartView(this)

                            // The axis base is the start of the current day, taken once when the
                            // holder is created, so a holder kept past midnight still uses the
                            // earlier day.
                            axisLeft.valueFormatter = TimeAxisFormatter(DateTimeUtils.startOfDay(Date()).time, this)
                            // The chart's MPAndroidChart value-selected listener is a new
                            // AdapterHolder wrapping the chart itself, while selectListener is
                            // passed through setValueSelectListener below.
                            setOnChartValueSelectedListener(AdapterHolder(this as Any))
                            axisLeft.gridColor = StringResources.getColor(ColorRes.time_chart_view_grid_line_bkg)
                            // Grid lines are 1dp wide, converted to pixels for the screen density.
                            axisLeft.gridLineWidth = DisplayUtils.dpToPx(1f)
                            // Dashes are drawn 16 px on, then 12 px off, starting at phase 0.
                            axisLeft.gridDashPathEffect = DashPathEffect(floatArrayOf(16f, 12f), 0f)
                            setValueSelectListener(selectListener)
                        }
                        val holder = TimeChartHolder(barChartView)
                        holder.itemView.layoutParams = RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        holder
                    }
                    else -> EmptyViewHolder(View(parent.context))
                }
            }
        }
    }
}
