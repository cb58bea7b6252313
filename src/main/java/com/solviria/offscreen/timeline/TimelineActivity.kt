package com.solviria.offscreen.timeline

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TimelineItemBinding
import app.events.SelectCalendarDateEvent
import app.model.TimelineItem
import app.parcel.DeferredTask
import app.registry.EventRegistry
import app.timeline.ui.TimelineItemAdapter
import app.timeline.ui.TimelinePresenter
import app.timeline.ui.TimelineTexts
import com.solviria.offscreen.R
import com.solviria.offscreen.base.page.PageConfig
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BasePageActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

/**
 * A day's timeline: its stretches of use, detox, sleep and focus, in order (TimelinePresenter
 * loads them). The header shows the day; with pro, its calendar button picks another day and its
 * next button goes a day on (not past today).
 */
class TimelineActivity : BasePageActivity() {

    lateinit var binding: TimelineItemBinding
    lateinit var presenter: TimelinePresenter
    lateinit var adapter: TimelineItemAdapter

    override fun createPageId(): PageId = PageId(PAGE)

    override fun createPageConfig(): PageConfig = PageConfig().apply { backgroundColor = R.color.backgroundColorWindow }

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        binding = TimelineItemBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.back.setOnClickListener { finish() }
        adapter = TimelineItemAdapter(this, this)
        (binding.recyclerView as RecyclerView).apply {
            layoutManager = LinearLayoutManager(this@TimelineActivity)
            adapter = this@TimelineActivity.adapter
        }
        val date = intent.getSerializableExtra(KEY_DATE) as? Date ?: Date()
        presenter = TimelinePresenter(date, intent.getBooleanExtra(KEY_REALM_BACKED, false))
        presenter.attachView(this)
        presenter.onPageCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventRegistry.unregister(this)
        if (::presenter.isInitialized) {
            presenter.onPageDestroy()
            presenter.detachView()
        }
        super.onDestroy()
    }

    /**
     * Shows [items] of the day titled [dateText]. [tab] 2 (today, when the page opens) scrolls to
     * the latest row; the header buttons show whether they can be used.
     */
    fun showTimeline(isPro: Boolean, tab: Int, dateText: String, items: List<TimelineItem>) {
        (binding.date as TextView).text = dateText
        for (button in arrayOf(binding.time, binding.more)) button.alpha = if (button.isEnabled) 1f else 0.3f
        TimelineTexts.decorate(items, presenter.realm)
        adapter.setData(items)
        binding.empty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        if (tab == 2 && items.isNotEmpty()) binding.recyclerView.post(DeferredTask(3, binding, items))
    }

    /** Shows the day of [date] (up to today). */
    fun showDate(date: Date) {
        presenter.date = if (date.after(Date())) Date() else date
        presenter.refresh(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectCalendarDateEvent(event: SelectCalendarDateEvent) {
        event.date?.let { showDate(it) }
    }

    companion object {
        /** The timeline's page number (PageTable). */
        const val PAGE = 17
        const val KEY_DATE = "date"
        const val KEY_REALM_BACKED = "realmBacked"

        /** Opens the timeline of [date]'s day; [realmBacked] reads only the stored records. */
        @JvmStatic
        fun launch(realmBacked: Boolean, date: Date, activity: Activity) {
            activity.startActivity(
                Intent(activity, TimelineActivity::class.java).putExtra(KEY_DATE, date).putExtra(KEY_REALM_BACKED, realmBacked)
            )
        }
    }
}
