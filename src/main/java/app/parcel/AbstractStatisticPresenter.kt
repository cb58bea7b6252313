/*
 * Presents a pager of statistic pages for four ranges. pageCache holds one map of pages per range,
 * and lastPositionByType holds one remembered pager position per range; typeIndex selects which
 * range both are read for. The pager reads its pages through dataSource, a kind-0 StatisticWrapper
 * whose getItem calls getPageData. getPageData serves cached pages, or builds or loads missing
 * ones. Once isReportSyncReady is set, it also queues neighbouring positions to a handler on its
 * own HandlerThread. Pro updates from EventBus clear every cache, and onPageDestroy unregisters
 * the presenter, drops queued work and quits the worker looper.
 */
package app.parcel

import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import androidx.viewpager2.widget.ViewPager2
import com.solviria.offscreen.newStatistic.INewStatisticItemData
import com.solviria.offscreen.newStatistic.INewStatisticTypeItemData
import com.solviria.offscreen.newStatistic.INewStatisticView.PageData
import com.solviria.offscreen.view.CustomTextView
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.ThreadMode
import app.adapter.ProManager
import app.adapter.ProUpdateEvent
import com.solviria.offscreen.base.page.presenter.BasePresenter
import app.registry.EventRegistry as BusUtils
import app.util.DateTimeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.lifecycle.PageStack
import app.log.LogUtils
import app.navigation.ProNavigator
import app.share.ShareNavigator
import app.text.PeriodTitles
import app.time.PageDates
import util.CollectionUtils as ListUtils

abstract class AbstractStatisticPresenter(
    typeList: List<INewStatisticTypeItemData>,
    initialTypeIndex: Int,
    initialPosition: Int
) : BasePresenter<Any>() {

    /**
     * While this is false, every cache miss in getPageData loads and caches on the calling thread,
     * and preloadPage queues nothing.
     */
    var isReportSyncReady = false
    val list: List<INewStatisticTypeItemData> = typeList
    var typeIndex = initialTypeIndex
    /**
     * Holds four maps, one per range index 0 to 3, each mapping a pager position to its page; a
     * typeIndex outside 0 to 3 throws on every cache access.
     */
    val pageCache = Array(4) { HashMap<Int, PageData>() }
    /**
     * Every range starts at Int.MAX_VALUE - 1, the last index of a pager whose count is
     * Int.MAX_VALUE, as StatisticWrapper.getCount reports; only the initial range starts at
     * initialPosition.
     */
    val lastPositionByType = HashMap<Int, Int>().apply {
        put(0, Int.MAX_VALUE - 1)
        put(1, Int.MAX_VALUE - 1)
        put(2, Int.MAX_VALUE - 1)
        put(3, Int.MAX_VALUE - 1)
        put(initialTypeIndex, initialPosition)
    }
    val dataSource = StatisticWrapper(0, this)
    val mainHandler: Handler
    val workerHandler: EventHandler

    init {
        val thread = HandlerThread("newStatistic")
        // The no-argument Handler binds to the looper of the thread that constructs the presenter,
        // while workerHandler runs on the newStatistic thread.
        mainHandler = Handler()
        thread.start()
        // start() must come first, because getLooper returns null for a thread that is not alive.
        val looper: Looper = thread.looper
        workerHandler = EventHandler(this, looper, 0)
    }

    abstract fun createItemData(statisticTypeItemData: INewStatisticTypeItemData, duration: Long, start: Date, end: Date): INewStatisticItemData?

    override fun onViewAttached() {
        val mvpView = getMvpView<StatisticPresenterView>()
        // Jumps the pager to the current range's remembered position without a scroll animation.
        val position = getLastPosition()
        ((mvpView as NewStatisticBaseActivity).binding.pager as ViewPager2).setCurrentItem(position, false)
    }

    override fun onPageCreate(savedInstance: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPageDestroy() {
        BusUtils.unregister(this)
        // Drops queued preload requests and pending main-thread posts so they do not run after the
        // page is gone, and ends the worker thread.
        workerHandler.removeCallbacksAndMessages(null)
        mainHandler.removeCallbacksAndMessages(null)
        workerHandler.looper.quitSafely()
    }

    fun getLastPosition(): Int {
        // The fallback matches the map's starting value, for a range the map has no entry for.
        return lastPositionByType[typeIndex] ?: (Int.MAX_VALUE - 1)
    }

    abstract fun createPageData(date: Date): PageData

    fun getPageData(position: Int): PageData {
        LogUtils.debug("getDataByPosition", "position:$position")
        // A cache hit also queues the previous position, but preloadPage ignores it unless
        // isReportSyncReady is set.
        return pageCache[typeIndex][position]?.also {
            preloadPage(position - 1)
        } ?: run {
            val date = PageDates.dateAt(typeIndex, position)
            // A miss takes one of three paths: when not ready, the page is loaded and cached; when
            // ready with this range's cache empty, the same happens; when ready with entries
            // present, this and the previous position are queued and a createPageData page is
            // returned without being stored.
            if (isReportSyncReady) {
                if (pageCache[typeIndex].isEmpty()) loadAndCachePage(date, position)
                else {
                    preloadPage(position)
                    preloadPage(position - 1)
                    createPageData(date)
                }
            } else loadAndCachePage(date, position)
        }
    }

    abstract fun loadPageData(date: Date): PageData

    /**
     * Loads on the calling thread and stores the page in the current range's map, replacing any
     * page already at that position.
     */
    fun loadAndCachePage(date: Date, position: Int): PageData {
        return loadPageData(date).also {
            LogUtils.debug("getDataByPosition", "loadPageData,position:$position")
            pageCache[typeIndex][position] = it
        }
    }

    fun preloadPage(position: Int) {
        // Skips positions that are already cached; each request carries only the position in arg1,
        // not the range.
        if (isReportSyncReady && pageCache[typeIndex][position] == null) {
            val message = Message.obtain()
            message.arg1 = position
            workerHandler.sendMessage(message)
        }
    }

    open fun showSelectedPage() {
        // A non-pro user gets the pro screen over the top page, if there is one, instead of the
        // share screen.
        if (!ProManager.INSTANCE.isPro) {
            PageStack.INSTANCE.getTopPage()?.let(ProNavigator::open)
            return
        }
        // The !! throws for a typeIndex that has no entry, because this reads the map directly
        // rather than through getLastPosition's fallback.
        val data = getPageData(lastPositionByType[typeIndex]!!)
        ShareNavigator.open(3, data, PageStack.INSTANCE.getTopPage()!!)
    }

    fun updateTitle() {
        val position = getLastPosition()
        val mvpView = getMvpView<StatisticPresenterView>()
        // May load or build the page through getPageData just to read its date.
        val title = PeriodTitles.format(getPageData(position).date, typeIndex)
        val pageView = mvpView as NewStatisticBaseActivity
        (pageView.binding.titleText as CustomTextView).text = title
    }

    fun buildItems(date: Date, list: List<INewStatisticTypeItemData>): ArrayList<INewStatisticItemData?> {
        val items = ArrayList<INewStatisticItemData?>()
        // Builds at most six items, one for each of entries 0 to 5 of list; entries past the sixth
        // are ignored.
        for (i in 0 until 6) {
            val data = ListUtils.getOrNull(i, list) as INewStatisticTypeItemData?
            if (data != null) {
                // For i = 2, the 20-minute duration is 1,200,000 ms, start is date plus 12 hours
                // and end is date plus 13 hours, so entry i covers hour 10 + i to 11 + i.
                val duration = TimeUnit.MINUTES.toMillis(20L)
                val start = Date(TimeUnit.HOURS.toMillis(10L + i) + date.time)
                val end = Date(TimeUnit.HOURS.toMillis(i + 11L) + date.time)
                items.add(createItemData(data, duration, start, end))
            }
        }
        return items
    }

    fun getItemsForRange(index: Int, date: Date, typeList: List<INewStatisticTypeItemData>): ArrayList<INewStatisticItemData?> {
        // Range 0 yields one day of items; any other index yields seven days from
        // startOfWeek(date), so up to 42 items.
        if (index == 0) {
            return buildItems(DateTimeUtils.startOfDay(date), typeList)
        }
        val items = ArrayList<INewStatisticItemData?>()
        val weekStart = DateTimeUtils.startOfWeek(date)
        for (day in 0 until 7) {
            // Day offsets are whole multiples of 24 hours, and each result is passed through
            // startOfDay again before items are built.
            val dayTime = TimeUnit.DAYS.toMillis(day.toLong()) + weekStart.time
            items.addAll(buildItems(DateTimeUtils.startOfDay(Date(dayTime)), typeList))
        }
        return items
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun proUpdateEvent(event: ProUpdateEvent) {
        // Every range's cache is emptied before the view refreshes, so refreshed pages go through
        // getPageData's miss path.
        pageCache.forEach { it.clear() }
        (getMvpView<StatisticPresenterView>()).refreshPages()
    }

    // ---- the names the screens, the page builder and the handlers read ----

    val typeList: List<INewStatisticTypeItemData>
        get() = list

    /**
     * Returns the presenter's own array and map, not copies, so changes made by callers reach its
     * caches and positions.
     */
    val pageCaches: Array<HashMap<Int, PageData>>
        get() = pageCache

    val typeLimits: HashMap<Int, Int>
        get() = lastPositionByType

    /** The current range's page (the pager position a page built now belongs to). */
    val typeLimit: Int
        /**
         * JvmName renames this getter, because its default JVM name getTypeLimit would clash with
         * the function of the same name below.
         */
        @JvmName("typeLimitValue") get() = getLastPosition()

    fun getTypeLimit(): Int = getLastPosition()

    /** The pager's data: the pages by position. */
    val pageData: StatisticWrapper
        get() = dataSource

    /**
     * Setting this changes how getPageData and preloadPage treat cache misses.
     */
    var ready: Boolean
        get() = isReportSyncReady
        set(value) {
            isReportSyncReady = value
        }

    /** The range shown (0 day, 1 week, 2 month, 3 year): the report opens on the same range. */
    val timeRange: Int
        get() = typeIndex

    /** The title bar's share button: shares the current page. */
    fun onRangeClick() = showSelectedPage()
}
