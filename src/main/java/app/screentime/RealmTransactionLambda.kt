/*
 * Bundles several unrelated callbacks into one function object: the constructor's type picks a
 * branch in invoke, first and second carry that branch's captured values, and arg carries the
 * call-time input (a Realm, a Throwable, or nothing used). Branch 0 assembles the whole
 * screen-time statistics page for a presenter and a date. Branch 1 counts focus sessions ending in
 * a window and sums a value per session, and branch 7 runs a DataManager message against a Realm.
 * The other branches remove a list item, unlock a mutex, soft-delete a session, save tags or
 * complete a future. Every cast is unchecked, so a type that does not match the values passed
 * fails with ClassCastException only when invoke runs.
 */
package app.screentime

import android.content.pm.PackageManager
import android.os.Message
import app.lifecycle.PageStack as ContextHolder
import app.lifecycle.StringResources as ResourceUtils
import block.HourBlockBuilder
import chart.StatisticBlock
import chart.StatisticBlockBuilder
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.AppUsage
import com.solviria.offscreen.data.db.module.AppUsageDaily
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.focus.createtag.CreateTagActivity
import com.solviria.offscreen.newStatistic.INewStatisticView
import com.solviria.offscreen.setting.appOperation.AppOperationActivity
import com.solviria.offscreen.view.chart.ChartData
import convert.UsageListConverter
import daily.DailyResetEvent
import event.ScreenTimeEvent
import numbers.NumberFormatter as CountFormat
import io.realm.Realm
import io.realm.Sort
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import limit.UsageLimits
import app.log.AppUtils
import app.datamanager.DataManager
import app.operation.AppListPresenter
import app.adapter.ProManager
import app.model.FocusSession
import app.data.TimeRange
import app.model.AppModelFactory
import res.StringIds
import app.settings.AppSettings
import app.tags.TagItem
import tags.TagPicker
import app.util.DateTimeUtils
import common.AppUtils as AppUsageUtils
import org.greenrobot.eventbus.EventBus
import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.sync.Mutex

/**
 * The type is fixed at construction, and any value other than 0 through 9, negatives included,
 * falls into the tag-list branch at the end of invoke.
 */
class RealmTransactionLambda(
    @JvmField val type: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : (Any?) -> Any? {
    /**
     * Returns a PageData for type 0, a Pair of count and total for type 1, and Unit for every
     * other type, so callers must know which type they built to use the result.
     */
    override fun invoke(arg: Any?): Any? {
        return when (type) {
            0 -> {
                val realm = arg as Realm
                // Both builders read the same realm; strategyDay later fills chartData, the
                // duration chart, and strategyWeek fills chartData2, whose daily average is shown
                // as a count in the overview.
                val strategyDay = StatisticBlockBuilder(realm, 6)
                val strategyWeek = StatisticBlockBuilder(realm, 5)
                // shouldMask controls two things below: which query feeds the pie list, and
                // whether the pie list gets an average.
                val shouldMask = !ProManager.instance.isPro
                // package names of the apps that are excluded from recording
                val realmQuery = realm.where(App::class.java)
                realmQuery.equalTo("notRecord", true)
                val findAll = realmQuery.findAll()
                // These package names are reused to filter the masked pie usages and the hour
                // blocks of non-year ranges.
                val arrayList = findAll.map { it.packageName }
                val date = first as Date
                // The numbered messages under this tag only mark how far the page build has
                // progressed.
                AppUtils.showMessage("ScreenTimeStatisticPresenter", "date:$date")
                AppUtils.showMessage("ScreenTimeStatisticPresenter", "1")
                val presenter = second as ScreenTimeStatisticPresenter
                val typeIndex = presenter.typeIndex
                // without pro only the first five apps used in the last 24 hours are shown
                val usages = if (shouldMask) {
                    val realmQuery2 = realm.where(AppUsage::class.java)
                    // The window is the last 24 hours from now, not the selected date; at 10:00 it
                    // takes usages starting at or after 10:00 the day before.
                    realmQuery2.greaterThanOrEqualTo("start", Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1L)))
                    val aFindAll = realmQuery2.findAll()
                    val arrayList2 = UsageListConverter.toUsage2List(aFindAll.toList())
                    val mutableList3 = arrayList2.filter { it.packageName !in arrayList }
                    val mutableList4 = ArrayList<App>()
                    // Takes at most five entries in list order: 3 remaining usages give 3 apps, 12
                    // give 5, and none gives an empty list.
                    for (i6 in 0 until Math.min(5, mutableList3.size)) {
                        val next2 = mutableList3[i6]
                        val pkg = next2.packageName
                        mutableList4.add(
                            App(
                                try {
                                    val pm = ContextHolder.instance.getContext().packageManager
                                    // An uninstalled package
                                    // throws NameNotFoundException, and the item is kept with an
                                    // empty label.
                                    pm.getApplicationLabel(pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA)).toString()
                                } catch (e: PackageManager.NameNotFoundException) {
                                    ""
                                },
                                next2.packageName
                            )
                        )
                    }
                    // The masked path hands only these few apps to the presenter, so the range
                    // query is limited to them.
                    presenter.getItemsForRange(typeIndex, date, mutableList4)
                } else {
                    // The unmasked path uses the identity of every app in the presenter's
                    // typeList.
                    val arrayList4 = (presenter.typeList as Iterable<App>).map { it.identity }
                    AppModelFactory.getUsages(typeIndex, first as Date, arrayList4, realm, true, false)
                }
                AppUtils.showMessage("ScreenTimeStatisticPresenter", "2")
                // Both branches must yield AppUsageDaily rows here, or this cast fails.
                val app2List = UsageListConverter.toUsage2List(usages as List<AppUsageDaily>)
                val arrayList6 = ArrayList<INewStatisticView.PieItemData>(app2List.size)
                for (next4 in app2List) {
                    val pkg2 = next4.packageName
                    val realmQuery3 = realm.where(App::class.java)
                    realmQuery3.equalTo("packageName", pkg2)
                    // A stored App supplies the pie label; only packages with no App row fall back
                    // to the PackageManager lookup.
                    var aApp = realmQuery3.findFirst()
                    if (aApp == null) {
                        aApp = App(
                            try {
                                val pm2 = ContextHolder.instance.getContext().packageManager
                                // A package that is no longer installed throws
                                // NameNotFoundException here and gets an empty label.
                                pm2.getApplicationLabel(pm2.getApplicationInfo(next4.packageName, PackageManager.GET_META_DATA)).toString()
                            } catch (e2: PackageManager.NameNotFoundException) {
                                ""
                            },
                            next4.packageName
                        )
                    }
                    // Each pie item pairs the usage duration with the label and a new App built
                    // from the found or fallback one.
                    arrayList6.add(
                        INewStatisticView.PieItemData(
                            next4.duration,
                            aApp.label,
                            App(aApp)
                        )
                    )
                }
                AppUtils.showMessage("ScreenTimeStatisticPresenter", "3")
                val typeIndex2 = presenter.typeIndex
                // Both chart limits come from UsageLimits for the current typeIndex, and the first
                // argument tells the duration chart from the second chart.
                val dayLimit = UsageLimits.chartLimit(0, typeIndex2)
                val chartData = ChartData(ArrayList(), typeIndex2, 9, dayLimit, ArrayList())
                val mutableList8 = ArrayList<Any>()
                AppUtils.showMessage("ScreenTimeStatisticPresenter", "4")
                val typeIndex3 = presenter.typeIndex
                val dayLimit2 = UsageLimits.chartLimit(1, typeIndex3)
                val chartData2 = ChartData(ArrayList(), typeIndex3, 1, dayLimit2, ArrayList())
                val title = ResourceUtils.get(StringIds.screen_time_statistic_block_title)
                val typeIndex4 = presenter.typeIndex
                val mutableList11 = ArrayList<INewStatisticView.BlockItemData>()
                val blockListData = INewStatisticView.BlockListData(title, typeIndex4, date, mutableList11)
                // typeIndex 0 to 3 selects a day, week, month or year fill; any other value leaves
                // both charts and the block list empty.
                when (presenter.typeIndex) {
                    0 -> {
                        strategyDay.fillDay(ArrayList(), ArrayList(), ArrayList(), first as Date, chartData)
                        AppUtils.showMessage("ScreenTimeStatisticPresenter", "5")
                        strategyWeek.fillDay(ArrayList(), ArrayList(), ArrayList(), first as Date, chartData2)
                        AppUtils.showMessage("ScreenTimeStatisticPresenter", "6")
                    }
                    1 -> {
                        strategyDay.fillWeek(ArrayList(), ArrayList(), ArrayList(), first as Date, chartData)
                        AppUtils.showMessage("ScreenTimeStatisticPresenter", "5")
                        strategyWeek.fillWeek(ArrayList(), ArrayList(), ArrayList(), first as Date, chartData2)
                        AppUtils.showMessage("ScreenTimeStatisticPresenter", "6")
                    }
                    2 -> {
                        strategyDay.fillMonth(ArrayList(), ArrayList(), ArrayList(), first as Date, chartData)
                        AppUtils.showMessage("ScreenTimeStatisticPresenter", "5")
                        strategyWeek.fillMonth(ArrayList(), ArrayList(), ArrayList(), first as Date, chartData2)
                        AppUtils.showMessage("ScreenTimeStatisticPresenter", "6")
                    }
                    3 -> {
                        // Only the year case fills mutableList8, which is then handed to
                        // HourBlockBuilder at the year branch below.
                        StatisticBlock.fillYearByDay(strategyDay.dataType, ArrayList(), ArrayList(), ArrayList(), first as Date, chartData, strategyDay, mutableList8)
                        AppUtils.showMessage("ScreenTimeStatisticPresenter", "5")
                        strategyWeek.fillYear(ArrayList(), ArrayList(), ArrayList(), first as Date, chartData2)
                        AppUtils.showMessage("ScreenTimeStatisticPresenter", "6")
                    }
                }
                // The year case builds blocks from the data collected by fillYearByDay, so it does
                // not query usages again.
                if (presenter.typeIndex == 3) {
                    val typeOf = INewStatisticView.BlockListData.typeOf(presenter.typeIndex)
                    HourBlockBuilder.showRange(
                        typeOf,
                        DateTimeUtils.startOfDay(DateTimeUtils.startOfYear(date)).time,
                        DateTimeUtils.endOfDay(DateTimeUtils.endOfYear(date)).time,
                        mutableList8,
                        blockListData
                    )
                } else {
                    val buildUsageRange = AppUsageUtils.buildUsageRange(presenter.typeIndex, date, null, realm, true)
                    AppUtils.showMessage("ScreenTimeStatisticPresenter", "7")
                    val typeOf2 = INewStatisticView.BlockListData.typeOf(presenter.typeIndex)
                    // A null start or end becomes 0L, which is passed to showRange as is.
                    val first2 = buildUsageRange.start?.time ?: 0L
                    val second2 = buildUsageRange.end?.time ?: 0L
                    val mutableList12 = buildUsageRange.usages as Iterable<AppUsage>
                    // Hour blocks for day, week and month leave out apps marked not to be
                    // recorded.
                    val mutableList13 = mutableList12.filter { it.packageName !in arrayList }
                    HourBlockBuilder.showRange(typeOf2, first2, second2, mutableList13, blockListData)
                }
                AppUtils.showMessage("ScreenTimeStatisticPresenter", "8")
                // Labels and values are parallel lists in the same order; for typeIndex 0 the
                // first and third labels are the single-day total and pickups, and for the others
                // they are averages.
                val overviewData = INewStatisticView.OverviewData(
                    listOf(
                        ResourceUtils.get(if (presenter.typeIndex == 0) StringIds.screen_time else StringIds.screen_time_statistic_overview_duration_avarage),
                        ResourceUtils.get(StringIds.screen_time_statistic_overview_duration_limit),
                        ResourceUtils.get(if (presenter.typeIndex == 0) StringIds.home_event_pickups else StringIds.screen_time_statistic_overview_times_avarage),
                        ResourceUtils.get(StringIds.screen_time_statistic_overview_times_limit)
                    ),
                    listOf(
                        DateTimeUtils.formatDuration(chartData.dailyAverage ?: 0L, false, true, false, 10),
                        DateTimeUtils.formatDuration(AppSettings.instance.getDurationLimit(), false, true, false, 10),
                        CountFormat.format((chartData2.dailyAverage ?: 0L).toInt()),
                        CountFormat.format(AppSettings.instance.getPickupsLimit())
                    )
                )
                // The pie list gets chartData.dailyAverage only for a pro user viewing typeIndex
                // 0; every other case passes null.
                return INewStatisticView.PageData(
                    presenter.typeIndex,
                    presenter.getTypeLimit(),
                    first as Date,
                    overviewData,
                    INewStatisticView.PieListData(
                        ResourceUtils.get(StringIds.screen_time_statistic_pie_title),
                        arrayList6,
                        if (shouldMask || presenter.typeIndex != 0) null else chartData.dailyAverage,
                        10
                    ),
                    chartData.apply {
                        // apply sets the title on the same chartData instance that was filled
                        // above and then returns it.
                        this.title = ResourceUtils.get(StringIds.screen_time_statistic_duration_title)
                    },
                    blockListData,
                    loadState = 1
                )
            }
            1 -> {
                val realm = arg as Realm
                // ref is a LongRef, so its current element is read when the query runs, not when
                // this object was built.
                val ref = first as Ref.LongRef
                val maxEnd = (second as Calendar).time
                // Selects sessions not marked deleted whose end lies between ref.element and
                // maxEnd, both bounds included, ordered by start.
                val realmResults = realm.where(FocusSession::class.java)
                    .equalTo("isDeleted", false)
                    .greaterThanOrEqualTo("end", Date(ref.element))
                    .lessThanOrEqualTo("end", maxEnd)
                    .sort("start")
                    .findAll()
                val size = realmResults.size
                // The per-session value comes from DispatchLambda 2, which is given ref, so the
                // total can depend on that lower bound.
                val getValueTask = DispatchLambda(2, ref)
                // The sum is done in Long, each value being converted through Number, so any
                // numeric type returned by the per-session call is accepted.
                var total = 0L
                for (seg in realmResults) {
                    total += (getValueTask.invoke(seg) as Number).toLong()
                }
                // The count is the number of rows matched, even if some of them add 0 to the
                // total.
                Pair(size, total)
            }
            2 -> {
                val presenter = first as AppListPresenter
                val operationType = presenter.type
                val realm = presenter.realm
                val app = second as App
                // Type 2 clears notRecord and type 1 clears always-allowed for the package; any
                // other type changes nothing stored, yet the item is still removed below.
                if (operationType == 2) {
                    AppModelFactory.setNotRecord(false, app.packageName, realm)
                } else if (operationType == 1) {
                    AppModelFactory.setAlwaysAllowed(false, app.packageName, realm)
                }
                // The view must be an AppOperationActivity, or this cast throws after the item is
                // already gone from the list.
                presenter.items.remove(app)
                (presenter.getMvpView() as AppOperationActivity).updateListVisibility()
                Unit
            }
            // The Runnable in second is passed to removeCallbacks on the c member of first.
            3 -> {
                (first as L5.c_2).c.removeCallbacks(second as Runnable)
                Unit
            }
            4 -> {
                // The check is by identity with !==, so only that exact instance returns Unit; any
                // other value throws.
                if (first !== M5.f_2.l) {
                    val handler = (second as M5.d_2).b
                    // the handler is never set, so this path always fails
                    throw NullPointerException()
                }
                Unit
            }
            5 -> {
                val dataManager = DataManager.instance
                val pickupId = first as String
                val realm = second as Realm
                // The read and the soft delete share one transaction; an unknown id still commits,
                // with no change.
                realm.beginTransaction()
                val realmQuery = realm.where(FocusSession::class.java)
                realmQuery.equalTo("id", pickupId)
                val focusSession = realmQuery.findFirst()
                // The session is flagged, not removed, so queries that filter on isDeleted stop
                // returning it.
                focusSession?.setDeleted(true)
                realm.commitTransaction()
                // Recalculation and the event happen only when a session was found, starting from
                // that session's start time.
                if (focusSession != null) {
                    dataManager.recalcFrom(focusSession.start, realm)
                    EventBus.getDefault().post(ScreenTimeEvent())
                }
                Unit
            }
            // second is the owner token; a kotlinx Mutex throws IllegalStateException if it is not
            // locked or is locked by a different owner.
            6 -> {
                (first as Mutex).unlock(second)
                Unit
            }
            7 -> {
                val realm = arg as Realm
                val message = first as Message
                val dataManager = second as DataManager
                // message.what selects the job; every job runs on the Realm given as arg.
                when (message.what) {
                    0 -> {
                        AppUtils.showMessage("DataManager", "handleMessage: TYPE_CUSTOM_USAGE")
                        val customPickupHelper = dataManager.cache
                        AppUtils.showMessage("CustomPickupHelper", "calc")
                        // Only mode 2 tracks sessions and pickups itself from polling before the
                        // usage database sync that follows.
                        if (AppSettings.getMode() == 2) {
                            val date = Date()
                            AppUtils.showMessage("CustomPickupHelper", "alivePolling at $date")
                            // The latest session by end time that is not marked deleted decides
                            // whether to extend or start a session.
                            val findFirst = realm.where(TimeRange::class.java)
                                .equalTo("isDeleted", false)
                                .sort("end", Sort.DESCENDING)
                                .findFirst()
                            // With no session a new one is made; with the screen on the latest one
                            // is extended to now.
                            if (findFirst == null) {
                                AppUtils.createUsageSession(realm)
                            } else if (customPickupHelper.isScreenOn) {
                                AppUtils.showMessage("CustomPickupHelper", "updateAliveEnd: $findFirst")
                                realm.beginTransaction()
                                findFirst.end = date
                                realm.commitTransaction()
                            } else if (System.currentTimeMillis() - findFirst.end.time < TimeUnit.SECONDS.toMillis(10L)) {
                                AppUtils.showMessage("CustomPickupHelper", "updateAliveEnd: $findFirst")
                                realm.beginTransaction()
                                findFirst.end = date
                                realm.commitTransaction()
                            } else {
                                AppUtils.showMessage("CustomPickupHelper", "insert new pickup")
                                AppUtils.createUsageSession(realm)
                            }
                            AppUtils.showMessage("CustomPickupHelper", "pickupPolling at $date")
                            // Pickups follow the same rules, except that with the screen on the
                            // end is moved only while the device is unlocked.
                            val aFindPickup = AppModelFactory.findPickup(realm)
                            if (aFindPickup == null) {
                                AppModelFactory.createPickup(realm)
                            } else if (customPickupHelper.isScreenOn) {
                                if (DataManager.instance.isUnlocked) {
                                    AppUtils.showMessage("CustomPickupHelper", "\u5df2\u89e3\u9501\uff0cupdatePickupEnd: $aFindPickup")
                                    AppModelFactory.updatePickup(date, aFindPickup, realm)
                                } else {
                                    AppUtils.showMessage("CustomPickupHelper", "\u672a\u89e3\u9501")
                                }
                            } else if (System.currentTimeMillis() - aFindPickup.end.time < TimeUnit.SECONDS.toMillis(10L)) {
                                AppUtils.showMessage("CustomPickupHelper", "updatePickupEnd: $aFindPickup")
                                AppModelFactory.updatePickup(date, aFindPickup, realm)
                            } else {
                                AppUtils.showMessage("CustomPickupHelper", "insert new pickup")
                                AppModelFactory.createPickup(realm)
                            }
                            // Marks the screen as on after every mode 2 poll, so the next poll
                            // takes the screen-on path.
                            customPickupHelper.isScreenOn = true
                        }
                        AppUsageUtils.updateAppUsageDb(realm)
                        // The pickup update receives the previous sync time, and only after the
                        // daily sync is lastSyncTime moved to now; reversing these lines would
                        // skip the interval since the last sync.
                        AppUsageUtils.updatePickupDb(dataManager.lastSyncTime, realm)
                        dataManager.syncFromLastDaily(realm)
                        dataManager.lastSyncTime = System.currentTimeMillis()
                    }
                    1 -> {
                        AppUtils.showMessage("DataManager", "handleMessage: TYPE_CALC_USAGE_EVENTS")
                        // Without usage stats access the whole message is skipped.
                        if (AppUsageUtils.hasUsageStats()) {
                            AppUsageUtils.updateAppUsageDb(realm)
                            AppUsageUtils.updatePickupDb(dataManager.lastSyncTime, realm)
                            // Mode 1 syncs here and records the sync time; mode 2 hands off by
                            // sending what 0 to the handler, if one is set.
                            if (AppSettings.getMode() == 1) {
                                dataManager.syncFromLastDaily(realm)
                                dataManager.lastSyncTime = System.currentTimeMillis()
                            } else if (AppSettings.getMode() == 2) {
                                val recordHandler = dataManager.handler
                                recordHandler?.sendEmptyMessage(0)
                            }
                        }
                    }
                    2 -> {
                        AppUtils.showMessage("DataManager", "handleMessage: TYPE_RESET_ALL_DAILY")
                        // The earliest Daily by date is the start of the regeneration range.
                        val firstDaily = realm.where(Daily::class.java)
                            .sort("date", Sort.ASCENDING)
                            .findFirst()
                        if (firstDaily != null) {
                            // Reports run from that day to today truncated to the day; with no
                            // Daily rows nothing is generated and no event is posted.
                            dataManager.generateReports(firstDaily.date, DateTimeUtils.truncateToDay(Date()), realm)
                            EventBus.getDefault().post(DailyResetEvent())
                        }
                    }
                    3 -> {
                        AppUtils.showMessage("DataManager", "handleMessage: TYPE_REQUEST_DATA")
                        dataManager.buildTimeline()
                    }
                    4 -> {
                        AppUtils.showMessage("DataManager", "handleMessage: TYPE_SCREEN_OFF")
                        AppUtils.showMessage("CustomPickupHelper", "onScreenOffEvent")
                        // On screen off in mode 2 the current pickup, if any, ends now.
                        if (AppSettings.getMode() == 2) {
                            val usage = AppModelFactory.findPickup(realm)
                            if (usage != null) {
                                AppModelFactory.updatePickup(Date(), usage, realm)
                            }
                        }
                    }
                    5 -> {
                        AppUtils.showMessage("DataManager", "handleMessage: TYPE_SCREEN_ON")
                        AppUtils.showMessage("CustomPickupHelper", "onScreenOnEvent")
                        // On screen on mode 2 starts a new pickup; every mode then rebuilds the
                        // timeline.
                        if (AppSettings.getMode() == 2) {
                            AppModelFactory.createPickup(realm)
                        }
                        dataManager.buildTimeline()
                    }
                    else -> {
                        // Other what values only log and return.
                        AppUtils.showMessage("DataManager", "handleMessage: else")
                    }
                }
                Unit
            }
            8 -> {
                // A single tag is saved through the activity's realm, and the activity finishes
                // right after the save call.
                val tags = listOf(first as Tag)
                val activity = second as CreateTagActivity
                AppModelFactory.saveTags(tags, activity.realm)
                activity.finish()
                Unit
            }
            9 -> {
                // A null Throwable means success, and the result is then read from second.
                val error = arg as Throwable?
                val completer = first as CallbackToFutureAdapter.Completer<Any?>
                // A non-null cause means the Deferred did not complete normally.
                if (error != null) {
                    if (error is CancellationException) {
                        // A CancellationException cancels the future instead of completing it with
                        // the error.
                        completer.setCancelled()
                    } else {
                        completer.setException(error)
                    }
                } else {
                    // getCompleted returns a value only for a completed Deferred and throws
                    // IllegalStateException otherwise, so this relies on being invoked after
                    // completion.
                    @OptIn(ExperimentalCoroutinesApi::class)
                    completer.set((second as Deferred<*>).getCompleted())
                }
                Unit
            }
            else -> {
                // This branch also catches every type without its own case.
                val data = first as List<TagItem>
                // An empty list saves nothing and leaves the picker open; otherwise the tag of
                // each item is saved and the picker closes.
                if (data.isNotEmpty()) {
                    val tagNames = data.map { it.tag }
                    val picker = second as TagPicker
                    AppModelFactory.saveTags(tagNames, picker.realm)
                    picker.close()
                }
                Unit
            }
        }
    }
}
