/*
 * Adapts one class to many callback, data-source and factory interfaces. Each instance holds a
 * kind and an untyped target, and each interface method casts target to the type its own role
 * needs, so a method called on a wrapper built for another role fails at the cast. The
 * constructors derive kind from the argument they receive. Some roles chain: a chart wrapper reads
 * its chart's valueSelectListener, which is itself a wrapper whose target is a StatisticActivity,
 * and forwards selection changes to it. Kind 0 feeds the statistic pager from
 * AbstractStatisticPresenter.getPageData.
 */
package app.parcel

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.inputmethod.InputContentInfo
import androidx.viewpager2.widget.ViewPager2
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.internal.measurement.g0_2
import com.google.android.gms.internal.measurement.p0_2
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.setting.appOperation.AppOperationActivity
import com.solviria.offscreen.setting.appOperation.limit.EditAppLimitActivity
import com.solviria.offscreen.statistic.StatisticActivity
import com.solviria.offscreen.view.chart.ChartData
import com.solviria.offscreen.view.chart.DurationChartView
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.security.NoSuchAlgorithmException
import java.util.Date
import java.util.EnumSet
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.crypto.NoSuchPaddingException
import app.accessibility.ViewCommand
import app.actionbar.ToolbarBarController
import app.analytics.BundleEventListener
import app.animation.ActivityGuideBinding
import app.datasource.DataSource as PageDataSource
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import app.chart.DurationDataSet
import app.chart.data.EntrySet
import app.chart.data.SeriesData
import com.github.mikephil.charting.highlight.Highlight
import app.chart.select.ValueSelectionListener
import app.client.ClientFailureListener
import app.core.CallbackTarget
import kotlin.coroutines.Continuation
import app.cover.DispatchRunnable
import app.crypto.EngineFactory
import app.crypto.InstanceSupplier
import app.util.DateTimeUtils
import app.device.SuccessCallback
import app.flow.StateSource
import app.flow.ValueCollector
import app.flow.ValueStream
import app.json.JsonAccessException
import app.json.internal.InstanceConstructor
import app.lifecycle.PageStack
import app.measurement.MeasurementConnectorImpl
import app.measurement.rules.EventRules
import androidx.appcompat.view.menu.MenuBuilder
import app.report.ui.ReportPresenter
import app.serial.TypeDescriptor
import app.serial.json.NameKeys
import app.service.BoundServiceClient
import app.service.ConnectionFailureCallback
import app.service.ConnectionReportCallback
import app.stats.StatisticView
import app.store.CorruptionRecovery
import app.store.StoreCorruptionException
import app.webview.WebScrollListener

// One adapter class; `kind` selects which wrapped role this instance plays.
class StatisticWrapper : PageDataSource, ContentInfoHolder, ViewCommand, StateSource, ValueStream, InstanceConstructor,
    OnChartValueSelectedListener, SuccessCallback, InstanceSupplier, CallbackTarget, CorruptionRecovery, ConnectionReportCallback,
    ConnectionFailureCallback, ValueSelectionListener, MenuBuilder.Callback, BundleEventListener, WebScrollListener {
    /**
     * Read only by getItem, which serves an AbstractStatisticPresenter for 0 and a ReportPresenter
     * for any other value, and by toString, which formats kind 6 specially.
     */
    val kind: Int
    var target: Any?

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * flag is ignored and target stays null, so only methods that accept a null target, such as
     * requestFocusCompat, work on such an instance.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null)

    /**
     * Kind 22 gets a ConcurrentHashMap, the two-level store that getCached and getOrPut use; every
     * other kind gets an empty HashSet.
     */
    constructor(kind: Int) : this(kind, if (kind == 22) ConcurrentHashMap<Any?, Any?>(1) else HashSet<Any?>())

    /**
     * Kind 18 stores the function, which handleCorruption later invokes with the exception.
     */
    constructor(produceNewData: Function1<*, *>) : this(18, produceNewData as Any?)

    /**
     * Kind 11 needs an InputContentInfo or null, otherwise the cast throws; Int, Function1 and
     * ContentInfo arguments go to their more specific constructors instead.
     */
    constructor(inputContentInfo: Any?) : this(11, inputContentInfo as InputContentInfo?)

    /**
     * Kind 6 backs getClip, getFlags, getSource, getWrapped and the ContentInfoCompat form of
     * toString.
     */
    constructor(info: ContentInfo) : this(6, info)

    /**
     * Reports an effectively unbounded count, which is why the presenter's starting position is
     * Int.MAX_VALUE - 1, the last index.
     */
    override fun getCount(): Int = Int.MAX_VALUE

    override fun onReportConnection(result: ConnectionResult) {
        // A zero error code is treated as success; any other value goes to the client's failure
        // callback, if one is set.
        val isSuccess = result.errorCode == 0
        val client = target as BoundServiceClient
        if (isSuccess) {
            client.requestRemoteService(null, client.getRequiredScopes())
        } else {
            client.failureCallback?.onConnectionFailed(result)
        }
    }

    override fun onConnectionFailed(result: ConnectionResult) {
        (target as ClientFailureListener).onConnectionFailed(result)
    }

    override fun getClip(): ClipData = (target as ContentInfo).clip

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun get(): Any? = (target as EngineFactory).getInstance(null)

    override fun getItem(position: Int): Any? {
        return when (kind) {
            // The position goes straight to the presenter's getPageData.
            0 -> (target as AbstractStatisticPresenter).getPageData(position)

            else -> {
                val presenter = target as ReportPresenter
                // Report type 0 serves day items; any other type serves range items.
                if (presenter.type == 0) presenter.getDayItem(position) else presenter.getRangeItem(position)
            }
        }
    }

    /**
     * Moves the guide pager one page past the given view's current item. It returns true even when
     * disabled user input blocks the move.
     */
    override fun perform(view: View): Boolean {
        // The next index comes from the view passed in, while the move is applied to the pager in
        // the target binding.
        val item = (view as ViewPager2).currentItem + 1
        val pager = (target as ActivityGuideBinding).viewPager as ViewPager2
        if (pager.isUserInputEnabled) pager.setCurrentItem(item, true)
        return true
    }

    override fun getFlags(): Int = (target as ContentInfo).flags

    override fun getWrapped(): ContentInfo = target as ContentInfo

    override fun getSource(): Int = (target as ContentInfo).source

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean = false

    override fun onEvent(bundle: Bundle) {
        val connector = target as MeasurementConnectorImpl
        // Nothing is forwarded when the origin "clx" or the event name "_ae" is blocked in
        // EventRules.
        if (!EventRules.blockedOrigins.contains("clx")) {
            var shouldLog = false
            if (!EventRules.blockedEvents.contains("_ae")) {
                // Events carrying any reserved parameter are not forwarded.
                val params = EventRules.reservedParams
                val size = params.size
                var index = 0
                shouldLog = true
                // Stops at the first reserved key found; with an empty reservedParams, shouldLog
                // stays true.
                while (index < size) {
                    if (bundle.containsKey(params[index] as String)) {
                        shouldLog = false
                        break
                    }
                    index++
                }
            }
            if (shouldLog) {
                // The caller's bundle is modified in place with "_r" set to 1, then wrapped
                // together with the client, origin and event name, and passed to the client's b
                // method.
                bundle.putLong("_r", 1L)
                val measurement = connector.sdk.client as g0_2
                measurement.b(p0_2(measurement, "clx", "_ae", bundle))
            }
        }
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
        val controller = target as ToolbarBarController
        // An open overflow menu closes the panel; otherwise the menu opens only if the window
        // callback agrees to prepare the panel.
        val showing = controller.decorToolbar.toolbar.isOverflowMenuShowing()
        val callback: Window.Callback = controller.windowCallback
        // 108 is the support action bar panel feature id.
        if (showing) {
            callback.onPanelClosed(108, menu)
        } else if (callback.onPreparePanel(0, null, menu)) {
            callback.onMenuOpened(108, menu)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getCached(descriptor: TypeDescriptor): Any? {
        // Performs a two-level lookup: the descriptor selects an inner map, and only its entry
        // under NameKeys.deserializationKey is read; a missing descriptor yields null.
        val key = NameKeys.deserializationKey
        // Works only with the kind-22 target; a wrapper of any other kind fails here.
        val cache = target as ConcurrentHashMap<Any?, Any?>
        val map = cache[descriptor] as Map<Any?, Any?>?
        return map?.get(key)
    }

    override fun onSuccess() {
        (target as Function0<*>).invoke()
    }

    @Suppress("UNCHECKED_CAST")
    fun getOrPut(descriptor: TypeDescriptor, defaultValue: Function0<Any?>): Any? {
        val key = NameKeys.deserializationKey
        val cached = getCached(descriptor)
        // A stored value is returned without running defaultValue; because a missing value and a
        // null value look the same, defaultValue runs whenever the lookup gives null.
        if (cached != null) return cached
        // For example, the first call for descriptor D runs defaultValue, creates D's inner map
        // with capacity 1 and stores the value, and a second call for D returns it from getCached.
        // A null result throws when put into a ConcurrentHashMap such as the one created here.
        val value = defaultValue.invoke()
        val cache = target as ConcurrentHashMap<Any?, Any?>
        var map = cache[descriptor]
        if (map == null) {
            map = ConcurrentHashMap<Any?, Any?>(1)
            cache[descriptor] = map
        }
        (map as MutableMap<Any?, Any?>)[key] = value
        return value
    }

    /**
     * The chart's listener is another wrapper whose target is a StatisticActivity; when no
     * listener is set, nothing happens.
     */
    override fun onNothingSelected() {
        (((target as DurationChartView).valueSelectListener as StatisticWrapper?)?.refreshStatistic())
    }

    @Suppress("UNCHECKED_CAST")
    override fun handleCorruption(exception: StoreCorruptionException): Any? = (target as Function1<Any?, Any?>).invoke(exception)

    override fun onValueSelected(e: Entry, h: Highlight) {
        val view = target as DurationChartView
        // Only the first data set is searched; if there is none, nothing is updated.
        val set: EntrySet? = (view.data as SeriesData).getSet(0) as DurationDataSet?
        if (set != null) {
            val entry = e as BarEntry
            // The entry's position in that set becomes the index; an entry that is not in the set
            // gives -1, which is passed on unchanged.
            val indexOf = set.values.indexOf(entry)
            val chartData = view.chartData
            // The title is not updated when the chart has no chartData.
            if (chartData != null) {
                (((view.valueSelectListener as StatisticWrapper?)?.updateDateTitle(indexOf, chartData)))
            }
        }
    }

    override fun construct(): Any {
        val b = target as Type
        // For example, a Type for EnumSet<TimeUnit> passes both checks and yields an empty
        // EnumSet; a raw EnumSet or a type-variable argument throws JsonAccessException with code
        // 2.
        if (b !is ParameterizedType) throw JsonAccessException("Invalid EnumSet type: $b", 2)
        val type = b.actualTypeArguments[0]
        if (type !is Class<*>) throw JsonAccessException("Invalid EnumSet type: $b", 2)
        // The element type is erased at runtime; the enum named here only satisfies the compiler.
        @Suppress("UNCHECKED_CAST")
        return EnumSet.noneOf(type as Class<TimeUnit>)
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 6 prints the wrapped ContentInfo inside ContentInfoCompat{...}; other kinds use
            // Object's default form.
            6 -> "ContentInfoCompat{" + (target as ContentInfo) + "}"
            else -> super.toString()
        }
    }

    fun startEditLimit(app: App) {
        val presenter = (target as AppOperationActivity).getAppOperationPresenter()
        // Only presenter type 0 opens the limit editor, and only when a top page exists; the
        // "pkgName" extra is added only when the package name is not empty.
        if (presenter.type == 0) {
            val activity: Activity? = PageStack.INSTANCE.getTopPage()
            if (activity != null) {
                val packageName = app.packageName
                val intent = Intent(activity, EditAppLimitActivity::class.java)
                if (!TextUtils.isEmpty(packageName)) intent.putExtra("pkgName", packageName)
                activity.startActivity(intent)
            }
        }
    }

    fun refreshStatistic() {
        val presenter = (target as StatisticActivity).getStatisticPresenter()
        val mvpView = presenter.getMvpView<StatisticView>()
        // Sets the selected text to the header text of the chart state for the activity's
        // currently selected tab.
        val text = presenter.getChartState((presenter.getMvpView<StatisticView>() as StatisticActivity).getSelectedTab()).header.text
        (mvpView as StatisticActivity).setSelectedText(text)
    }

    fun updateDateTitle(index: Int, chartData: ChartData) {
        val presenter = (target as StatisticActivity).getStatisticPresenter()
        if (presenter.type == 0) {
            val mvpView = presenter.getMvpView<StatisticView>()
            // Type 0 treats the index as an hour of today, not of the chart's date: index 14 gives
            // 14 × 3,600,000 = 50,400,000 ms after today's start of day. formatHour's third
            // argument is true when dataType is 6.
            val time = DateTimeUtils.startOfDay(Date()).time
            val millis = TimeUnit.HOURS.toMillis(index.toLong()) + time
            val text = DateTimeUtils.formatHour(Date(millis), false, chartData.dataType == 6, 2)
            (mvpView as StatisticActivity).setSelectedText(text)
        } else {
            val mvpView = presenter.getMvpView<StatisticView>()
            // Other types read the date at that index in dateList, and formatDate's flag is true
            // only for type 3.
            val date = chartData.dateList[index]
            val text = DateTimeUtils.formatDate(date as Date, presenter.type == 3)
            (mvpView as StatisticActivity).setSelectedText(text)
        }
    }

    /** A web page scrolled (kind 24): its CustomWebView, the target, reads the scroll itself. */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {}

    /** [refreshStatistic] under the name the time chart's listener calls. */
    fun clearSelection() = refreshStatistic()

    /** [updateDateTitle] under the name the time chart's listener calls. */
    fun selectValue(index: Int, chartData: ChartData) = updateDateTitle(index, chartData)

    /**
     * Kind 11 forwards this call to the wrapped InputContentInfo.
     */
    fun requestPermissionCompat() {
        (target as InputContentInfo).requestPermission()
    }

    /**
     * Delegates to the target's own collect with the same collector and continuation, returning
     * whatever it returns.
     */
    override fun collect(collector: ValueCollector, continuation: Continuation<Any?>): Any? =
        (target as StateSource).collect(collector, continuation)

    fun requestFocusCompat() {
        // A null target, as from the flag constructor, returns at once.
        val view = target as View?
        if (view == null) return
        // Views in edit mode and text editors take focus themselves; otherwise the view that
        // currently has focus under the root is used.
        val focus = if (view.isInEditMode || view.onCheckIsTextEditor()) {
            view.requestFocus()
            view
        } else view.rootView.findFocus()
        // Falls back to the root's android.R.id.content view, and gives up if that is missing too.
        val dispatcher = (focus ?: view.rootView.findViewById<View>(android.R.id.content)) ?: return
        // Posts only when the chosen view's window has focus; otherwise nothing runs.
        if (!dispatcher.hasWindowFocus()) return
        dispatcher.post(DispatchRunnable(2, dispatcher))
    }
}
