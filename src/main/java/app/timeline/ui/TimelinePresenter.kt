/*
 * Loads the timeline for date, hands it to TimelineActivity and sets the activity's more and time
 * buttons according to the pro state. refresh reads the day through either DurationFormat or
 * DataManager, as chosen by realmBacked, using a Realm opened when the presenter is created and
 * closed in onPageDestroy. onPageCreate refreshes once and registers with EventBus. Every event
 * handler then refreshes again on the main thread.
 */
package app.timeline.ui

import android.os.Bundle
import android.text.format.DateUtils
import android.widget.ImageView
import app.adapter.ProManager
import app.adapter.ProUpdateEvent
import app.datamanager.DataManager
import app.registry.EventRegistry
import app.focusevents.CreateNewFocusEvent
import app.focusevents.UpdateFocusEvent
import app.format.DurationFormat
import com.solviria.offscreen.base.page.presenter.BasePresenter
import app.timelineevents.TimeLineUpdateEvent
import app.util.DateTimeUtils
import com.solviria.offscreen.timeline.TimelineActivity
import io.realm.Realm
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TimelinePresenter(var date: Date, val realmBacked: Boolean): BasePresenter<Any>() {

    /**
     * Opened on the thread that constructs the presenter and shared by every refresh until
     * onPageDestroy closes it.
     */
    val realm = Realm.getDefaultInstance()

    fun refresh(ignoreRendered: Boolean) {
        val d = date

        val isPro = ProManager.isPro

        // 点击事件
        var activity = (getMvpView() as TimelineActivity)
        // The more button works only for pro users viewing a day other than today, while the time
        // button only needs pro.
        val isNotTodayAndPro = isPro && !DateUtils.isToday(d.time)

        if (isNotTodayAndPro) {
            (activity.binding.more as ImageView).isEnabled = isNotTodayAndPro
            (activity.binding.more as ImageView).setOnClickListener(ActivityClickListener(activity, 5))
        } else {
            (activity.binding.more as ImageView).isEnabled = isNotTodayAndPro
            (activity.binding.more as ImageView).setOnClickListener(null)
        }

        (activity.binding.time as ImageView).isEnabled = isPro
        if (isPro) {
            (activity.binding.time as ImageView).setOnClickListener(ActivityClickListener(activity, 4))
        } else {
            (activity.binding.time as ImageView).setOnClickListener(null)
        }

        // tab is 0 for refreshes triggered by events; for the first refresh it is 2 when date is
        // today and 1 otherwise.
        val tab = if (!ignoreRendered) {
            0
        } else {
            val isToday = DateUtils.isToday(d.time)
            if (isToday) 2 else 1
        }

        val dateText = DateTimeUtils.formatDate(d, false)

        if (realmBacked) {
            val timelineItems = DurationFormat.loadTimeline(d, realm!!)
            (getMvpView() as TimelineActivity).showTimeline(ProManager.isPro, tab, dateText, timelineItems)
        } else {
            // Build the timeline items through the DataManager
            val timelineItems = DataManager.buildTimeline(d, realm!!, true)
            // A null result from DataManager leaves the shown timeline unchanged.
            timelineItems?.let {
                (getMvpView() as TimelineActivity).showTimeline(ProManager.isPro, tab, dateText, timelineItems)
            }
        }
    }

    override fun onPageCreate(bundle: Bundle?) {
        refresh(true)
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPageDestroy() {
        EventRegistry.unregister(this)
        realm?.close()
    }

    /**
     * Pro, timeline and focus events all rebuild the page with refresh(false), so tab is 0 for
     * them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProUpdateEvent(event: ProUpdateEvent) {
        refresh(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeLineUpdateEvent(event: TimeLineUpdateEvent) {
        refresh(false)
    }

    /**
     * 创建新的专注
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun createNewFocusEvent(event: CreateNewFocusEvent) {
        refresh(false)
    }

    /**
     * 修改专注
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateFocusEvent(event: UpdateFocusEvent) {
        refresh(false)
    }
}
