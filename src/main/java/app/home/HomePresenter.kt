/*
 * Shows day-by-day usage data backed by Realm, where a ViewPager2 page index maps to a date
 * counted back from today at page 99999. Daily data events, a sticky database-update event and
 * screen-limit events reload today's record. When the home tab is not on top, a refresh is
 * deferred through pendingRefresh until the next resume. Records for past pages are loaded once
 * into cache by page index, the cache is cleared on every full refresh, and the view receives
 * unmanaged copies. A one-second ticker aligned to whole seconds runs from resume until stop.
 */
package app.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.viewpager2.widget.ViewPager2
import app.adapter.ProUpdateEvent
import app.daily.DailyDataEvent
import app.datamanager.UpdateDailyDBEvent
import app.data.ModelMapper
import app.events.SelectCalendarDateEvent
import app.jobs.ActionWrapper
import app.lifecycle.PageStack
import app.log.AppUtils
import app.mock.MockData
import com.solviria.offscreen.base.page.presenter.BasePresenter
import common.AppUtils as AppUsageUtils
import app.screentime.DispatchLambda
import app.registry.EventRegistry
import app.screenlimit.ScreenLimitUpdateEvent
import app.session.ReenterAppEvent
import app.util.DateTimeUtils
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.module.DailyReport
import com.solviria.offscreen.main.MainActivity
import com.solviria.offscreen.statistic.StatisticActivity
import com.solviria.offscreen.view.tab.FragmentTabContainer
import io.realm.Realm
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import viewutils.ViewHelpers

class HomePresenter : BasePresenter<Any>() {

    /**
     * Opened when the presenter is built and closed in onPageDestroy; every query in this class
     * goes through it.
     */
    val realm = Realm.getDefaultInstance() // 创建属于自己的 Realm 实例
    /**
     * Maps a past page index to the record loaded for that day; page 99999 never enters it because
     * getDayRecord answers today from dayRecord.
     */
    val cache = HashMap<Int, HomeDailyData>()
    /**
     * Today's record as last loaded by loadTodayRecord; while it is null, getDayRecord falls back
     * to an empty HomeDailyData dated now.
     */
    var dayRecord: HomeDailyData? = null
    /**
     * Together with pendingRefresh, decides whether onPageResume reloads data.
     */
    var firstResume = true
    var pendingRefresh = false
    /**
     * Kept so startTicker and onPageStop can cancel the running timer.
     */
    var timerSubscription: rx.Subscription? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProUpdateEvent(event: ProUpdateEvent) {
        // Rebinds every pager page and redraws the current one from existing data, without
        // reloading from Realm as refreshPage does.
        val binding = (mvpView as HomeFragment).binding
        val adapter = (binding.pagerRef as ViewPager2).adapter

        adapter?.notifyDataSetChanged()
        (mvpView as HomeFragment).showDailyData(true, getDayRecord((mvpView as HomeFragment).getCurrentPageIndex()))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReenterAppEvent) {
        (mvpView as HomeFragment).backToToday()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DailyDataEvent) {
        // Refreshes at once only if the home tab is visible; otherwise the flag makes the next
        // onPageResume reload once.
        if (isHomeShowing()) {
            refreshPage()
        } else {
            pendingRefresh = true
        }
    }

    /**
     * 模拟增加一秒的使用时间
     */
    fun addSimulatedDuration(): Boolean {
        val owner = mvpView
        // Only a view that is a LifecycleOwner and at least RESUMED can get the extra second.
        if (owner !is LifecycleOwner) return false
        if ((owner.lifecycle as LifecycleRegistry).currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            // Looks up this app's own package in the App table; time is added only if that row
            // exists and notRecord is false.
            val packageName: String = PageStack.instance.getApplicationContext().packageName
            val query = realm.where(App::class.java)
            query.equalTo("packageName", packageName)
            val app = query.findFirst() as App?
            if (app != null && !app.notRecord) {
                val report = dayRecord?.dailyReport
                if (report != null) {
                    AppUtils.showMessage("HomePresenter", "模拟增加使用时间")
                    // Adds 1000 ms to today's report in place; this is the only path that returns
                    // true.
                    report.pickupTotalDuration = report.pickupTotalDuration + 1000
                    return true
                }
            }
        }
        // Every path that added no time ends here and returns false.
        AppUtils.showMessage("HomePresenter", "没有模拟增加使用时间，Lifecycle not RESUMED")
        return false
    }

    override fun onPageCreate(savedInstanceState: Bundle?) {
        // 注册事件订阅
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check keeps a repeated onPageCreate from registering twice, which
            // EventBus rejects with an exception.
            EventBus.getDefault().register(this)
        }
    }

    override fun onPageDestroy() {
        realm?.close()
        EventRegistry.unregister(this)
    }

    override fun onPageResume() {
        super.onPageResume()
        // 只在首次 resume 或数据有新内容时刷新
        if (firstResume || pendingRefresh) refreshPage()
        // Both flags are cleared after each resume, so later resumes skip the reload until an
        // event sets pendingRefresh again.
        firstResume = false
        pendingRefresh = false
        // Restarted on each resume because onPageStop cancels it.
        startTicker()
    }

    override fun onPageStop() {
        super.onPageStop()
        timerSubscription?.unsubscribe()
    }

    /**
     * 启动对齐到整秒的每秒定时器，在主线程回调
     */
    fun startTicker() {
        // Cancels any earlier timer so only one ticker runs at a time.
        timerSubscription?.unsubscribe()
        // If the clock reads 345 ms past a second, delay is 1000 - 345 = 655, so the first tick
        // lands on the next whole second and later ticks follow every 1000 ms.
        val delay = 1000 - System.currentTimeMillis() % 1000
        // Ticks are produced on the computation scheduler and delivered on the main thread; ticks
        // the subscriber has not taken yet are dropped.
        timerSubscription = rx.Observable.interval(delay, 1000L, TimeUnit.MILLISECONDS)
            .onBackpressureDrop()
            .subscribeOn(rx.schedulers.Schedulers.computation())
            .observeOn(ViewHelpers.mainThreadScheduler())
            .subscribe(ActionWrapper(5, DispatchLambda(21, this)))
    }

    /**
     * 重新加载今日数据并刷新所有页面
     */
    fun refreshPage() {
        // Today's record is reloaded before the cache is cleared and pages are rebound, so page
        // 99999 shows the new data.
        loadTodayRecord()

        // 清理旧缓存
        cache.clear()

        // 刷新所有页面
        val binding = (mvpView as HomeFragment).binding
        val adapter = (binding.pagerRef as ViewPager2).adapter

        // With the cache empty, each rebound past page queries Realm again through getDayRecord.
        adapter?.notifyDataSetChanged()
        (mvpView as HomeFragment).showDailyData(true, getDayRecord((mvpView as HomeFragment).getCurrentPageIndex()))

        if (AppUsageUtils.hasUsageStats()) {
            val baseDuration = dayRecord?.dailyReport?.pickupTotalDuration ?: 0L
            val elapsed = System.currentTimeMillis()
        }
    }

    fun loadTodayRecord() {
        // Queries today's record, then tries the simulated second, then hands an unmanaged copy to
        // the fragment.
        dayRecord = ModelMapper.findDayRecord(Date(), realm)
        addSimulatedDuration()
        (mvpView as HomeFragment).refreshIfCurrent(true, ModelMapper.toUnmanaged(dayRecord!!))
    }

    /**
     * Sticky, so an event posted before this presenter registered is still delivered once it
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun updateDailyDBEvent(event: UpdateDailyDBEvent) {
        if (isHomeShowing()) {
            refreshPage()
        } else {
            pendingRefresh = true
        }
    }

    @Subscribe
    fun onScreenLimitUpdateEvent(screenLimitUpdateEvent: ScreenLimitUpdateEvent) {
        // Has no thread mode, so it runs on the posting thread; it reloads today's record only,
        // without clearing the cache or checking visibility.
        loadTodayRecord()
    }

    /**
     * 接收日期选择事件，跳转到对应日期的 ViewPager 页面
     */
    @Subscribe
    fun onSelectCalendarDateEvent(selectCalendarDateEvent: SelectCalendarDateEvent) {
        // Events without a date, or with focus set, are ignored.
        val targetDate = selectCalendarDateEvent.date ?: return
        if (selectCalendarDateEvent.focus) return

        val selected = DateTimeUtils.truncateToDay(targetDate)
        val today = DateTimeUtils.truncateToDay(Date())
        val view = mvpView as HomeFragment
        val daysAgo = DateTimeUtils.daysBetween(selected, today)
        // Page 99999 is today and each earlier day is one page lower. Both dates are truncated to
        // midnight first, so selecting a date three days back gives daysAgo 3 and page 99996, also
        // with a day of 23 or 25 hours between them.
        val targetPageIndex = 99999 - daysAgo
        (view.binding.pagerRef as ViewPager2).setCurrentItem(targetPageIndex, false)
    }

    /**
     * 根据 ViewPager 页索引获取对应日期的数据。
     * 索引 99999 = 今天，索引 99998 = 今天 - 1 天，以此类推。
     */
    fun getDayRecord(pageIndex: Int): HomeDailyData {
        // Today is answered from dayRecord rather than the cache, so it reflects the latest
        // loadTodayRecord.
        if (pageIndex == 99999) {
            return ModelMapper.toUnmanaged(dayRecord ?: HomeDailyData(Date(), null, null, null, false))
        }
        // The date is counted back from the current moment, not from midnight. For example, page
        // 99997 gives offset 2, which is now two calendar days back, whatever the length of the days between.
        val offset = 99999 - pageIndex
        val targetDate =
            DateTimeUtils.addDay(Date(), -offset)
        // For page 99998 the first call queries Realm for yesterday and stores the result, and
        // later calls copy the stored record until refreshPage clears the cache.
        if (cache.containsKey(pageIndex)) return ModelMapper.toUnmanaged(cache[pageIndex]!!)
        val dailyData = ModelMapper.findDayRecord(targetDate, realm)
        cache[pageIndex] = dailyData
        return ModelMapper.toUnmanaged(dailyData)
    }

    companion object {

        // 随机生成的示例日报
        @JvmField
        val defaultReport: DailyReport = run {
            val date = Date()
            val offScreenTime = MockData.randomValue(1, 0)
            val pickupTotalDuration = MockData.randomValue(1, 2)
            val screenTimeDirection = MockData.randomValue(1, 3)
            val pickupCount = MockData.randomValue(1, 1).toInt()
            val pickupMaxDuration = MockData.randomValue(1, 5)
            val pickupAvgDuration = MockData.randomValue(1, 6)
            val dailyAverage = MockData.randomValue(1, 4)
            val screenOnCount = MockData.randomValue(1, 7)
            DailyReport(
                date,
                offScreenTime,
                pickupCount,
                pickupTotalDuration,
                dailyAverage,
                screenTimeDirection,
                pickupAvgDuration,
                pickupMaxDuration,
                screenOnCount
            )
        }

        @JvmStatic
        fun isHomeShowing(): Boolean {
            // True only when the top page is MainActivity and its current tab fragment is a
            // HomeFragment; any other top page, or none, gives false.
            val topPage = PageStack.instance.getTopPage()
            if (topPage is MainActivity) {
                val fragment =
                    (topPage.binding.tabContainer as FragmentTabContainer).getCurrentFragment()
                return fragment is HomeFragment
            }
            return false
        }

        @JvmStatic
        fun startStatisticActivity(type: Int) {
            // Does nothing when no page is on top; otherwise the given type is passed as the
            // "type" extra.
            val topActivity: Activity? = PageStack.instance.getTopPage()
            if (topActivity != null) {
                topActivity.startActivity(
                    Intent(topActivity, StatisticActivity::class.java)
                        .putExtra("type", type)
                )
            }
        }
    }
}
