/*
 * Adapts one untyped delegate object to many callback and provider interfaces, with each method
 * casting the delegate to the single type it expects. Which methods work therefore depends on how
 * the delegate was filled. A constructor can fill it with manifest metadata or a LocalStore, an
 * IME controller or StatisticWrapper, or a ContentInfo builder, and registerAnalyticsReceiver can
 * later replace it. A method called while the delegate holds a different type fails its cast. The
 * companion object holds a shared volatile instance slot and the JSON encoder used for analytics
 * breadcrumbs.
 */
package app.bridge

import android.app.Activity.RESULT_OK
import android.content.ClipData
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.viewpager2.widget.ViewPager2
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.ProxyBillingActivity
import com.github.mikephil.charting.data.Entry
import com.google.android.gms.internal.play_billing.n_2
import io.realm.Realm
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.json.JSONException
import org.json.JSONObject
import app.actions.PageCallback
import app.animation.ActivityGuideBinding
import app.apps.AppDataEvent
import app.apps.AppInfoEvent
import app.apps.SessionStateSource
import app.apps.ViewPagerSource
import app.base.PageConfig
import app.breadcrumbs.ConnectionSuspendListener
import app.callbacks.ScheduleCallback
import app.chart.StatisticChartView
import app.chart.data.SeriesData
import app.chart.data.EntrySet
import app.compat.ContentInfoHelper
import app.connect.AnalyticsSink
import app.connection.ConnectionManager
import app.content.ContentInfoWrapper
import app.content.ContentInfoBuilder
import app.content.ViewImeController
import kotlinx.coroutines.CancellableContinuation
import app.crash.CrashReporter
import app.crash.LogWriteTask
import app.crashsource.TaskListener
import app.data.EventCallbacks
import org.greenrobot.eventbus.EventBus
import app.events.PickupLimitUpdateEvent
import app.flow.BillingResultHandler
import kotlinx.coroutines.flow.FlowCollector
import app.flowimpl.ScopedCollector
import app.guide.GuideController
import app.guide.GuidePresenter
import app.guide.GuideState
import com.github.mikephil.charting.highlight.Highlight
import app.inject.LazyProvider
import app.items.ItemProvider
import app.parcel.StatisticWrapper
import app.picker.SelectionDispatcher
import app.remote.RemoteLogSource
import app.model.AppModelFactory
import app.result.ChartCallbacks
import app.sessionapi.SessionEventSource
import app.sessions.SessionEvent
import app.sessions.SessionEventEncoder
import app.settings.AppSettings
import app.stats.StatisticPresenter
import app.storage.LocalStore
import app.tasks.PendingTask
import app.tasks.SessionConfig
import app.transport.EventPriority
import app.transport.EventTransportFactory
import app.transport.PayloadEncoding
import app.transport.TransportEvent
import app.wheel.OrderedItem
import app.datasource.DataSource
import com.solviria.offscreen.view.TextSegmentTabLayout
import tab.TabItem

/**
 * Because delegate is a public var, reassigning it changes which interface methods are usable;
 * only logAnalyticsEvent tolerates a null delegate, and the other casts fail on null or on a
 * delegate of another type.
 */
class AdapterHolder(@JvmField var delegate: Any?) : OrderedItem, ItemProvider, SessionEventSource,
    ContentInfoBuilder, BillingResultHandler, SelectionDispatcher, EventCallbacks, SessionConfig,
    ChartCallbacks, AnalyticsSink, SessionStateSource, ViewPagerSource, RemoteLogSource,
    TaskListener, ConnectionSuspendListener, DataSource, TextSegmentTabLayout.OnItemClickListener {

    /**
     * Leaves the delegate null, so nothing works until the delegate is assigned or
     * registerAnalyticsReceiver sets it.
     */
    constructor() : this(null)

    constructor(context: Context, type: Int) : this(null) {
        // Type 24 selects a LocalStore; any other value reads this app's own manifest metadata for
        // the session getters.
        if (type != 24) {
            val applicationInfo =
                context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
            val metaData = applicationInfo.metaData
            // Metadata is null when the manifest declares none, and Bundle.EMPTY lets the three
            // session getters return null instead of failing the Bundle cast.
            val bundle = metaData ?: Bundle.EMPTY
            this.delegate = bundle
        } else {
            this.delegate = LocalStore(context, 0)
        }
    }

    constructor(view: View) : this(null) {
        // On API 30 (R) and above the view is wrapped in a ViewImeController; below that, in a
        // StatisticWrapper with the same code 7.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = ViewImeController(7, view)
            controller.view = view
            this.delegate = controller
        } else {
            this.delegate = StatisticWrapper(7, view)
        }
    }

    constructor(clipData: ClipData, source: Int) : this(null) {
        // The resulting builder is what build, setExtras, setLinkUri and setFlags cast the
        // delegate to.
        this.delegate = ContentInfoHelper.createBuilder(clipData, source)
    }

    /**
     * The delegate must be a no-arg Constructor. Instantiation failures are rethrown as
     * RuntimeException, and InvocationTargetException is unwrapped so the cause is the
     * constructor's own exception. IllegalAccessException becomes an AssertionError.
     */
    override fun createInstance(): Any? {
        val delegate = delegate as Constructor<*>
        try {
            return delegate.newInstance()
        } catch (e2: InstantiationException) {
            throw RuntimeException(
                "Failed to invoke " + delegate + " with no args", e2
            )
        } catch (e3: InvocationTargetException) {
            val target = e3.targetException
            throw RuntimeException(
                "Failed to invoke " + delegate + " with no args", target
            )
        } catch (e4: IllegalAccessException) {
            throw AssertionError(e4)
        }
    }

    override fun build(): ContentInfoWrapper {
        // The built ContentInfo is wrapped twice, first in StatisticWrapper and then in
        // ContentInfoWrapper.
        return ContentInfoWrapper(StatisticWrapper((delegate as ContentInfo.Builder).build()))
    }

    /** The statistic chart pager's page count (the delegate a StatisticPresenter). */
    override fun getCount(): Int = (delegate as StatisticPresenter).getCount()

    /** A statistic page's range tab (the delegate its NewStatisticBaseActivity): not taken, the tab is selected. */
    override fun onItemClick(index: Int, tab: TabItem): Boolean = false

    override fun getItem(index: Int): Any? {
        // Returns the value of the presenter's entry at that index, not the entry itself.
        return (delegate as StatisticPresenter).entryAt(index).value
    }

    /**
     * The timeout is stored as whole seconds. For example, 1800 becomes a 30-minute Duration, and
     * an absent key yields null.
     */
    override fun getSessionRestartTimeout(): Duration? {
        val bundle = delegate as Bundle
        if (bundle.containsKey("firebase_sessions_sessions_restart_timeout")) {
            return bundle.getInt("firebase_sessions_sessions_restart_timeout").toDuration(DurationUnit.SECONDS)
        }
        return null
    }

    override fun getSessionSamplingRate(): Double? {
        val bundle = delegate as Bundle
        // If the key exists but holds a non-double value, Bundle.getDouble returns its 0.0 default
        // rather than null.
        if (bundle.containsKey("firebase_sessions_sampling_rate")) {
            return bundle.getDouble("firebase_sessions_sampling_rate")
        }
        return null
    }

    override fun getSessionsEnabled(): Boolean? {
        val bundle = delegate as Bundle
        // This is a tri-state result: true or false when the key is present, and null when it is
        // absent.
        return if (bundle.containsKey("firebase_sessions_enabled")) {
            bundle.getBoolean("firebase_sessions_enabled")
        } else {
            null
        }
    }

    override fun logAnalyticsEvent(bundle: Bundle, str: String) {
        // With no receiver registered, the event is dropped silently.
        val receiver = this.delegate as CrashReporter?
        if (receiver != null) {
            try {
                // The breadcrumb text is the "$A$:" marker followed by the event JSON from
                // toEventJson.
                val message = "\$A\$:" + toEventJson(
                    bundle,
                    str
                )
                val core = receiver.core
                // This is the time in milliseconds since the core started. For example, a start
                // time of 1000 and a current time of 4500 give 3500.
                val elapsed = System.currentTimeMillis() - core.startTime
                val controller = core.controller
                // The write is handed to the background worker, so this method returns before the
                // log is written.
                controller.backgroundWorker.submit(LogWriteTask(controller, elapsed, message))
            } catch (e2: JSONException) {
                // Serialization failures are only logged, and the event is lost.
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    override fun getOrder(): Int {
        // The largest possible Int, so no item can report a higher order than this one.
        return Integer.MAX_VALUE;
    }

    override fun onBillingResult(obj: Any?) {
        val activityResult = obj as ActivityResult
        val proxyBillingActivity = this.delegate as ProxyBillingActivity
        val intent = activityResult.data
        val billingResult = n_2.b(intent, "ProxyBillingActivity")
        val responseCode = billingResult.responseCode
        val receiver = proxyBillingActivity.d
        // The response code and the result's extras are passed on only when that field is set; a
        // null intent sends null extras.
        if (receiver != null) {
            receiver.send(responseCode, intent?.extras)
        }
        val resultCode = activityResult.resultCode

        // Either condition alone triggers the log. For example, RESULT_OK with a non-OK response
        // code is still logged, but the activity finishes in both cases.
        if (resultCode != RESULT_OK || responseCode != BillingResponseCode.OK) {
            n_2.e("ProxyBillingActivity", "Alternative billing only dialog finished with resultCode " + resultCode + " and billing's responseCode: " + responseCode)
        }
        proxyBillingActivity.finish()
    }

    override fun onConnected() {
        (delegate as ConnectionManager).onConnected()
    }

    fun setup(binding: ActivityGuideBinding) {
        val controller = delegate as GuideController
        controller.binding = binding
        // The binding is read back from the controller and stored in the config, so config and
        // controller share the same binding.
        val pageBinding = controller.binding as ActivityGuideBinding
        val callback = PageCallback(22)
        val config = PageConfig(0)
        config.state = GuideState()
        config.callback = callback
        config.binding = pageBinding
        // The page config starts disabled, with a fresh GuideState and no extra; it is assigned to
        // the controller before the presenter refresh.
        config.isEnabled = false
        config.extra = null
        controller.config = config

        (controller.presenter as GuidePresenter).refresh()
    }

    /**
     * No work to do; returns at once.
     */
    override suspend fun run() {
    }

    override fun dispatchSelection() {
        val listener = (delegate as StatisticChartView).valueSelectListener
        // Without a registered listener there is no selection to clear.
        if (listener != null) {
            (listener as StatisticWrapper).clearSelection()
        }
    }

    override fun onConnectionSuspended(cause: Int) {
        (delegate as ConnectionManager).onConnectionSuspended(cause)
    }

    override fun onDataEvent(event: AppDataEvent) {
        // Only AppInfoEvent is handled, and the app's checked state is written to Realm as its
        // focus whitelist flag; other events are ignored.
        if (event is AppInfoEvent) {
            val checked = event.checked
            val packageName = event.appInfo.packageName
            AppModelFactory.setFocusWhiteList(delegate as Realm, packageName, checked)
        }
    }

    override fun onValueSelected(entry: Entry, highlight: Highlight) {
        val chartView = delegate as StatisticChartView
        // Only the first data set is searched; if there is none, the selection is ignored.
        val entrySet = (chartView.data as SeriesData).dataSetAt(0) as EntrySet?
        if (entrySet != null) {
            // An entry not found in the set gives -1, which is passed on unchanged.
            val x = entrySet.entries.indexOf(entry)
            // If the chart has no chartData, nothing is selected.
            val data = chartView.chartData ?: return
            val listener = chartView.valueSelectListener
            if (listener != null) {
                (listener as StatisticWrapper).selectValue(x, data)
            }
        }
    }

    override fun onTaskComplete(task: PendingTask) {
        val exception = task.getException()
        val continuation = delegate as CancellableContinuation<Any?>
        // An exception takes precedence over cancellation, so a canceled task that carries an
        // exception resumes with failure. A task with neither resumes with its result.
        if (exception == null) {
            if (task.isCanceled()) {
                continuation.cancel(null)
            } else {
                continuation.resumeWith(Result.success(task.getResult()))
            }
        } else {
            continuation.resumeWith(Result.failure(exception))
        }
    }

    override fun setExtras(bundle: Bundle?) {
        ContentInfoHelper.setExtras(delegate as ContentInfo.Builder, bundle)
    }

    override fun setLinkUri(uri: Uri?) {
        ContentInfoHelper.setLinkUri(delegate as ContentInfo.Builder, uri)
    }

    override fun moveToPreviousPage(items: View): Boolean {
        // The target index comes from the pager passed in, but the move is applied to the
        // binding's pager.
        val nextItem = (items as ViewPager2).currentItem - 1
        val viewPager2 = (delegate as ActivityGuideBinding).viewPager as ViewPager2
        if (viewPager2.isUserInputEnabled) {
            viewPager2.setCurrentItem(nextItem, true)
        }
        // Reports the event as handled even when user input is disabled and the page does not
        // move.
        return true
    }

    override fun setMaxPickupTimesSingleDay(maxPickupTimesSingleDay: Int) {
        val instance = AppSettings.instance
        // The delegate holds the selectable limits; the argument is the picked position.
        val pickedLimit = ((delegate as List<*>)[maxPickupTimesSingleDay] as Number).toInt()
        // apply() saves asynchronously, and the event is posted right after the edit is queued.
        instance.preferences.edit().putInt("maxPickupTimesSingleDay", pickedLimit).apply()
        EventBus.getDefault().post(PickupLimitUpdateEvent(pickedLimit))
    }

    override fun setFlags(i: Int) {
        ContentInfoHelper.setFlags(delegate as ContentInfo.Builder, i)
    }

    override fun registerAnalyticsReceiver(r2: CrashReporter) {
        // Replaces whatever delegate was held, so methods that cast to other types stop working on
        // this instance.
        this.delegate = r2
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    override suspend fun collectWithScope(f: FlowCollector<Any?>) {
        val collector = ScopedCollector(f, coroutineContext)
        try {
            // The delegate is the suspending block that emits into the collector.
            @Suppress("UNCHECKED_CAST")
            (delegate as suspend (ScopedCollector) -> Unit).invoke(collector)
        } finally {
            // Runs in finally so the collector is released even when the block throws or is
            // cancelled.
            collector.releaseIntercepted()
        }
    }

    fun publishSessionEvent(sessionEvent: SessionEvent) {
        ((delegate as LazyProvider<*>).get() as EventTransportFactory).getTransport(
            "FIREBASE_APPQUALITY_SESSION", PayloadEncoding("json"), SessionEventEncoder(0, this)
        ).schedule(TransportEvent(sessionEvent, EventPriority.DEFAULT), ScheduleCallback(6))
    }

    companion object Helpers {
        /**
         * Volatile so that a write from one thread is seen by readers on others; nothing in this
         * class assigns it.
         */
        @Volatile
        @JvmField
        var instance: AdapterHolder? = null

        @JvmStatic
        @Throws(JSONException::class)
        fun toEventJson(bundle: Bundle, name: String?): String {
            val parameters = JSONObject()
            for (param in bundle.keySet()) {
                parameters.put(param, bundle.get(param))
            }
            val eventJson = JSONObject()
            eventJson.put("name", name)
            eventJson.put("parameters", parameters)
            return eventJson.toString()
        }
    }
}
