/*
 * Screen for adding a focus session: it holds a tag and a FocusEditTimeHelper with start, end and
 * duration, and shows them in four row views. Clicks on the rows and title bar buttons go to
 * FocusClickListener instances, and results come back as EventBus events filtered by source
 * string. Each handler updates the tag or timeHelper, then calls refreshViews. A Realm opened when
 * the object is built is closed in onDestroy, so the default tag is read before onCreate runs.
 */
package com.solviria.offscreen.focus

import app.util.DateTimeUtils
import app.registry.EventRegistry
import datepicker.SelectDateEvent
import android.os.Bundle
import app.databinding.ActivityAddFocusBinding
import com.solviria.offscreen.base.page.PageConfig
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BasePageActivity
import com.solviria.offscreen.data.db.module.Tag
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import io.realm.Realm
import app.format.DurationFormat
import focusedit.FocusClickListener
import focusedit.FocusEditTimeHelper
import org.greenrobot.eventbus.ThreadMode
import event.FocusDurationEvent
import event.SingleSelectTagEvent
import res.ColorRes

class AddFocusActivity : BasePageActivity() {

    lateinit var binding: ActivityAddFocusBinding
    /**
     * Opened at construction and closed in onDestroy; the default tag below is queried through it.
     */
    val realm = Realm.getDefaultInstance()
    /**
     * First Tag flagged isDefault, or null when none exists; refreshViews then skips the icon and
     * passes null text.
     */
    var tag: Tag? = realm.where(Tag::class.java).equalTo("isDefault", true).findFirst()
    /**
     * The initial range ends now and starts DEFAULT_DURATION earlier, so start, end and duration
     * agree from the start.
     */
    val timeHelper = System.currentTimeMillis().let { end ->
        FocusEditTimeHelper(end - FocusEditTimeHelper.DEFAULT_DURATION, end, FocusEditTimeHelper.DEFAULT_DURATION)
    }

    override fun createPageConfig(): PageConfig {
        return PageConfig().apply {
            backgroundColor = ColorRes.backgroundColorWindow
            statusBarStyle = 1
            backgroundColor = ColorRes.accent_color_page_bkg
        }
    }

    override fun createPageId(): PageId {
        return PageId(20)
    }

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        binding = ActivityAddFocusBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The second argument selects which action the listener performs
        binding.tagView.setOnClickListener(FocusClickListener(this, 2))
        binding.startTimeView.setOnClickListener(FocusClickListener(this, 5))
        binding.endTimeView.setOnClickListener(FocusClickListener(this, 4))
        binding.durationView.setOnClickListener(FocusClickListener(this, 3))
        // Fills the rows once binding exists; later changes refresh through the event handlers.
        refreshViews()

        binding.titleBar.setLeftBtnClickListener(FocusClickListener(this, 0))
        binding.titleBar.setRightBtn1ClickListener(FocusClickListener(this, 1))

        // The guard avoids a second register call, which EventBus rejects for an already
        // registered subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    /**
     * Re-reads tag and timeHelper on each call, so handlers only change state and then call this.
     */
    fun refreshViews() {
        tag?.let {
            binding.tagView.tagIconView.setTagData(it)
        }
        binding.tagView.setText(tag?.compactTitle())
        binding.startTimeView.setText(DurationFormat.formatMillis(timeHelper.startTime()))
        binding.endTimeView.setText(DurationFormat.formatMillis(timeHelper.endTime()))
        binding.durationView.setText(DateTimeUtils.formatDuration(timeHelper.duration()))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectDateEvent(selectDateEvent: SelectDateEvent) {
        val isStartTime = selectDateEvent.source == "AddFocusActivity_Start_Time"
        timeHelper.apply {
            when {
                // Picking a start keeps the duration and moves the end: a start of 10:00 with 25
                // minutes gives an end of 10:25.
                isStartTime -> {
                    startMillis = selectDateEvent.time
                    selectingStart = true
                    endMillis = startTime() + duration()
                }

                // Picking an end keeps the start and recomputes the duration: a start of 10:00 and
                // an end of 10:40 give 40 minutes.
                selectDateEvent.source == "AddFocusActivity_End_Time" -> {
                    endMillis = selectDateEvent.time
                    selectingStart = false
                    durationMillis = selectDateEvent.time - startTime()
                }
            }
        }
        // Runs even when the source matches neither row, redrawing unchanged values.
        refreshViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectFocusDurationEvent(event: FocusDurationEvent) {
        // The source filter stops events meant for other screens from changing this one.
        if (event.source == "AddFocusActivity") {
            timeHelper.updateDuration(event.duration)
            refreshViews()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun singleSelectTagEvent(singleSelectTagEvent: SingleSelectTagEvent) {
        if (singleSelectTagEvent.source == "AddFocusActivity") {
            tag = singleSelectTagEvent.tag
            refreshViews()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the subscription through EventRegistry and closes the Realm opened at
        // construction.
        EventRegistry.unregister(this)
        realm.close()
    }
}
