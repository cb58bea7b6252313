/*
 * Shows one Focus record, loaded by id from the default Realm, as a success or failure summary
 * with rows for its tag, duration, end time, start time, type and mode. Taps on the rows are
 * handed to FocusDetailClickListener with an index, and the picked values come back as EventBus
 * events on the main thread. Each handler updates FocusEditTimeHelper or the selected tag, then
 * calls updateViews, which redraws the whole screen from that state. The Realm instance is opened
 * when the activity is constructed and closed in onDestroy, so records read from it are only
 * usable until then.
 */
package com.solviria.offscreen.focus

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.res.ResourcesCompat
import app.ui.binding.FocusDetailBinding
import app.registry.EventRegistry
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BasePageActivity
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.focus.itemview.TagIconView
import focustype.FocusTypeHolder
import modes.FocusDefaults
import datepicker.SelectDateEvent
import app.device.AppUtils
import event.FocusDurationEvent
import event.SingleSelectTagEvent
import focusedit.FocusDetailClickListener
import focusedit.FocusEditTimeHelper
import app.format.DurationFormat
import io.realm.Realm
import app.model.AppModelFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.solviria.offscreen.base.page.PageConfig
import res.ColorRes
import res.DrawableIds
import res.StringIds
import app.util.DateTimeUtils

class FocusDetailActivity : BasePageActivity() {
    lateinit var binding: FocusDetailBinding
    lateinit var focus: Focus
    lateinit var fallbackTag: Tag
    /**
     * Stays null until this screen receives a SingleSelectTagEvent; until then every tag display
     * falls back to fallbackTag.
     */
    var tag: Tag? = null
    lateinit var focusEditTimeHelper: FocusEditTimeHelper
    /**
     * Opened at construction, before onCreateInternal runs, so the lookups below can use it
     * immediately.
     */
    val realm: Realm = Realm.getDefaultInstance()

    companion object {
        const val KEY_FOCUS = "focusId"
        const val ZERO_INDEX = 0
    }

    override fun createPageId(): PageId = PageId(21)

    override fun createPageConfig() = PageConfig().apply {
        backgroundColor = ColorRes.backgroundColorWindow
        statusBarStyle = 1
        statusBarStyle = 2
    }

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        binding = FocusDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val focusId = intent.getStringExtra(KEY_FOCUS)
        // A missing or empty extra, or an id with no matching row, gives a blank unsaved Focus
        // instead of failing.
        focus = if (TextUtils.isEmpty(focusId)) {
            Focus()
        } else {
            realm.where(Focus::class.java).equalTo("id", focusId).findFirst() ?: Focus()
        }

        // The time rows read from this helper, not from focus, so edits made here change what is
        // shown without writing to the record.
        focusEditTimeHelper = FocusEditTimeHelper(
            focus.start.time,
            focus.end.time,
            focus.progressMillis.toLong()
        )

        fallbackTag = if (TextUtils.isEmpty(focus.tagId)) {
            Tag()
        } else {
            realm.where(Tag::class.java).equalTo("id", focus.tagId).findFirst() ?: Tag()
        }

        // EventBus throws if the same subscriber is registered twice, so registration is skipped
        // when it has already happened.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Top padding equal to the status bar height keeps the content below the status bar.
        binding.root.setPadding(0, AppUtils.getStatusBarHeight(), 0, 0)

        // The index tells the shared listener which row was tapped: 0 tag, 1 duration, 2 end, 3
        // start, then 4 ok and 5 share below.
        binding.tag.setOnClickListener(FocusDetailClickListener(this, ZERO_INDEX))
        binding.duration.setOnClickListener(FocusDetailClickListener(this, 1))
        binding.end.setOnClickListener(FocusDetailClickListener(this, 2))
        binding.start.setOnClickListener(FocusDetailClickListener(this, 3))

        // Tint the confirm icon with the button text color
        val okIcon = ResourcesCompat.getDrawable(resources, DrawableIds.selected_icon, theme)
        val okColor = ResourcesCompat.getColor(resources, ColorRes.buttonTextColor, theme)
        // mutate() gives this drawable its own state, so the color filter does not tint other uses
        // of the same icon resource.
        binding.ok.setImageDrawable(
            okIcon?.apply { mutate().setColorFilter(okColor, PorterDuff.Mode.SRC_ATOP) }
        )

        binding.mode.setShowArrow(false)
        binding.timer.setShowArrow(false)

        // Must run after focus, the helper and fallbackTag are set, because it reads all three.
        updateViews()

        binding.okLayout.setOnClickListener(FocusDetailClickListener(this, 4))
        binding.shareLayout.setOnClickListener(FocusDetailClickListener(this, 5))

        arrayOf(
            binding.tag, binding.duration, binding.end, binding.start,
            binding.mode, binding.timer
        ).forEach { item ->
            item.setBackgroundResource(DrawableIds.focus_setting_item_bkg_selector1)
        }
    }

    fun updateViews() {
        if (focus.isSuccess) {
            (binding.tagIcon as TagIconView).setTagData(tag ?: fallbackTag)
            binding.title.setText(StringIds.focus_detail_success_title)
            // The first value of the returned pair fills the first placeholder of the success
            // message and the second fills the second.
            val times = DurationFormat.splitRange(focus.start, realm)
            val msg = resources.getString(
                StringIds.focus_detail_success_msg,
                DateTimeUtils.format(times.first),
                DateTimeUtils.format(times.second)
            )
            binding.msg.setText(msg)
        } else {
            (binding.tagIcon as TagIconView).setImageResource(DrawableIds.focus_detail_fail)
            binding.title.setText(StringIds.focus_detail_fail_title)
            // Failed focuses around this focus's start, and failed focuses overall
            val todayFailed = AppModelFactory.queryFocuses(focus.start, null, realm).count { !it.isSuccess }
            // Both failure counts filter in Kotlin after the query, so every matched row is read;
            // the total scans the whole Focus table on each refresh.
            val totalFailed = realm.where(Focus::class.java).findAll().count { !it.isSuccess }
            val msg = resources.getString(StringIds.focus_detail_fail_msg, todayFailed, totalFailed)
            binding.msg.setText(msg)
        }

        // A picked tag replaces the stored one only on screen; nothing is written back to Realm
        // here.
        binding.tag.setText((tag ?: fallbackTag).compactTitle())
        binding.tag.tagIconView.setTagData(tag ?: fallbackTag)
        binding.duration.setText(DurationFormat.formatDuration(focusEditTimeHelper.duration()))
        binding.end.setText(DateTimeUtils.format(focusEditTimeHelper.endTime()))
        binding.start.setText(DateTimeUtils.format(focusEditTimeHelper.startTime()))
        binding.mode.setText(
            FocusTypeHolder.localize(focus.typeString)
        )
        binding.timer.setText(
            FocusDefaults.modeLabel(focus.modeString)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The Realm is closed last, after unsubscribing, so no event handler can reach it once it
        // is closed.
        EventRegistry.unregister(this)
        realm.close()
    }

    /**
     * 单选日期事件：同步 helper 的内部状态
     * - 选开始：更新 start、标记选择开始，并按当前持续时间重新计算 end
     * - 选结束：更新 end、标记选择结束、按当前持续时间重新计算 lastStart
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectDateEvent(event: SelectDateEvent) {
        // For example, with startTime() at 10:00 and duration() at 25 minutes, choosing a start
        // sets endMillis to 10:25; choosing an end of 11:00 sets lastStartMillis to 10:35.
        val t = event.timeMillis
        // An event with any other key changes nothing but still triggers a redraw.
        if (event.key == "FocusDetailActivity_StartTime") {
            // 更新开始
            focusEditTimeHelper.startMillis = t
            focusEditTimeHelper.isStartSelected = true
            // 结束随持续时间更新
            val d = focusEditTimeHelper.duration()
            focusEditTimeHelper.endMillis = focusEditTimeHelper.startTime() + d
        } else if (event.key == "FocusDetailActivity_EndTime") {
            // 更新结束
            focusEditTimeHelper.endMillis = t
            focusEditTimeHelper.isStartSelected = false
            // 开始随持续时间更新
            focusEditTimeHelper.lastStartMillis = t - focusEditTimeHelper.duration()
        }
        updateViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectFocusDurationEvent(event: FocusDurationEvent) {
        // Every registered subscriber receives each event, so the source check makes this screen
        // ignore duration picks that other screens post.
        if (event.source == "FocusDetailActivity") {
            focusEditTimeHelper.setDuration(event.duration)
            updateViews()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun singleSelectTagEvent(event: SingleSelectTagEvent) {
        if (event.source == "FocusDetailActivity") {
            tag = event.tag
            updateViews()
        }
    }
}
