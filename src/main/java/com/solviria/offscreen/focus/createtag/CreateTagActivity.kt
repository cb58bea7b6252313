/*
 * Runs a screen that creates a new tag, or edits an existing one found in Realm by the "tagId"
 * intent extra. Emoji and timer choices arrive as EventBus events. Each event handler stores its
 * value and calls updateViews, which redraws the emoji, the timer summary and the save button's
 * enabled state. A new tag starts with a default countdown timer and, once the cache loads, its
 * first emoji. An existing tag shows its stored emoji and timer until a new choice is made.
 */
package com.solviria.offscreen.focus.createtag

import cache.EmojiCache
import app.util.DateTimeUtils

import app.lifecycle.StringResources

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BasePageActivity
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.data.module.CountdownTimer
import com.solviria.offscreen.focus.event.TimerEvent
import com.solviria.offscreen.utils.model.Emoji

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import app.common.CreateTagBinding

import io.realm.Realm
import io.realm.RealmObject

import org.greenrobot.eventbus.ThreadMode

import events.EmojiSelectedEvent
import res.ColorRes
import res.DrawableIds
import res.StringIds

import com.solviria.offscreen.base.page.PageConfig
import app.registry.EventRegistry
import focustype.FocusTypeHolder
import app.statistic.ActionClickListener

class CreateTagActivity : BasePageActivity() {
    
    override fun createPageConfig(): PageConfig {
        return PageConfig().apply {
            backgroundColor = ColorRes.backgroundColorWindow
            statusBarStyle = 1
            backgroundColor = ColorRes.accent_color_page_bkg
        }
    }

    override fun createPageId(): PageId = PageId(23)

    companion object {
        const val zeroValue = 0
    }

    private lateinit var binding: CreateTagBinding
    var tag: Tag? = null
    var emoji: Emoji? = null
    /**
     * True while the title field holds text; the text watcher sets it and updateRightButton reads
     * it.
     */
    private var titleEntered = false
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun chooseEmojiEvent(event: EmojiSelectedEvent) {
        emoji = event.emoji
        updateViews()
    }

    /**
     * Null means no timer was picked on this screen, so updateViews shows the existing tag's
     * stored timer instead.
     */
    var timerEvent: TimerEvent? = null
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun chooseTimerEvent(event: TimerEvent) {
        timerEvent = event
        updateViews()
    }

    /**
     * Opened when the activity is constructed and shared by the tag query and the delete
     * transaction; it is closed in onDestroy, after which the managed tag must not be read.
     */
    val realm: Realm = Realm.getDefaultInstance()
    override fun onDestroy() {
        super.onDestroy()
        EventRegistry.unregister(this)
        realm.close()
    }

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        binding = CreateTagBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it already happened.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        val id = intent.getStringExtra("tagId")
        // A missing or empty id means create mode; tag also stays null if no row has that id.
        tag = if (TextUtils.isEmpty(id)) {
            null
        } else {
            realm.where(Tag::class.java).equalTo("id", id).findFirst()
        }
        binding.titleBar.setTitle(if (tag != null) StringIds.edit_tag_page_title else StringIds.create_tag_page_title)

        binding.titleBar.setLeftBtnClickListener { finishPage() }
        binding.titleBar.setRightBtn1ClickListener {
            // The save button stays disabled until the next updateRightButton call re-enables it.
            binding.titleBar.setRightBtn1Enable(false)
            ActionClickListener(5, this, binding).onClick(it)
        }

        // the arrow drawable is tinted with the secondary text color
        val arrowDrawable = ResourcesCompat.getDrawable(resources, DrawableIds.setting_item_view_arrow, theme)
        val arrowColor = ResourcesCompat.getColor(resources, ColorRes.textColorSecondary, theme)
        arrowDrawable?.mutate()?.setColorFilter(arrowColor, PorterDuff.Mode.SRC_ATOP)
        binding.arrowView.setImageDrawable(arrowDrawable)

        binding.timerView.setOnClickListener { startPage(PageId.CHOOSE_TIMER, finishSelf = false) }
        binding.emojiView.setOnClickListener { startPage(PageId.CHOOSE_EMOJI_ONLY, finishSelf = false) }
        binding.deleteLayout.setOnClickListener {
            // Deletes only when a tag exists (the layout is hidden otherwise), and the page
            // finishes either way.
            tag?.let { tagVal -> realm.executeTransaction { RealmObject.deleteFromRealm(tagVal) } }
            finishPage(animate = false)
        }

        // a new tag starts with a default emoji once the emoji list is available
        if (tag == null) {
            EmojiCache.loadEmojis { emojis ->
                if (emoji == null && emojis.isNotEmpty()) {
                    emoji = emojis.first()
                    updateViews()
                }
            }
        }

        // Giving a new tag a default countdown satisfies the timer part of the save-button
        // condition from the start.
        if (tag == null) timerEvent = TimerEvent(null, CountdownTimer(CountdownTimer.DEFAULT_VALUE), false)
        // Runs before the text watcher is attached, so titleEntered is still false here; the
        // setText below fires the watcher and enables the button when an existing tag has a title.
        updateViews()
        if (tag?.isDefault == true) {
            // swallows clicks so the default tag's title can't be edited
            binding.maskView.setOnClickListener { }
        }
        binding.titleView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                titleEntered = !TextUtils.isEmpty(s)
                updateRightButton()
            }
        })
        binding.titleView.setText(tag?.title)
        binding.deleteLayout.visibility = if (tag == null || tag?.isDefault == true) View.GONE else View.VISIBLE
    }

    fun updateRightButton() {
        // A new tag needs a title, an emoji and a timer; an existing tag needs only a title. For
        // example, a new tag titled "Read" stays disabled until the emoji cache supplies its first
        // emoji.
        binding.titleBar.setRightBtn1Enable(titleEntered && (emoji != null || tag != null) && (tag != null || timerEvent != null))
    }

    fun updateEmojiView() = updateViews()

    fun updateViews() {
        // A default tag shows a fixed icon and hides the arrow.
        if (tag?.isDefault == true) {
            binding.arrowView.visibility = View.GONE
            binding.emojiView.setImageResource(DrawableIds.tag_default_icon)
        } else {
            binding.arrowView.visibility = View.VISIBLE
            val selectedEmoji = emoji
            // A freshly selected emoji takes precedence over the tag's stored emoji text.
            binding.emojiView.setEmoji(if (selectedEmoji != null) EmojiCache.emojiText(selectedEmoji) else tag?.emoji)
        }
        var timeString = ""
        var timerText = ""
        val event = timerEvent
        if (event == null) {
            val tagVal = tag
            if (tagVal != null) {
                timerText = FocusTypeHolder.translate(tagVal.typeString)
                // A pomodoro duration wins over a countdown duration; with neither, or a zero
                // duration, no time is shown.
                val duration = tagVal.getPomodoroTimer()?.duration ?: tagVal.getCountdownTimer()?.duration ?: 0L
                timeString = if (duration > 0L) DateTimeUtils.formatDuration(duration) else ""
            }
        } else {
            val pomodoroTimer = event.pomodoroTimer
            val countdownTimer = event.countdownTimer
            // Pomodoro is checked before countdown; an event carrying neither shows the add-time
            // label with no time.
            if (pomodoroTimer != null) {
                timerText = StringResources.getString(StringIds.timer_pomodoro)
                timeString = DateTimeUtils.formatDuration(pomodoroTimer.duration)
            } else if (countdownTimer != null) {
                timerText = StringResources.getString(StringIds.timer_countdown)
                timeString = DateTimeUtils.formatDuration(countdownTimer.duration)
            } else {
                timerText = StringResources.getString(StringIds.timer_addtime)
                timeString = ""
            }
        }
        // The label and time are joined as "label, time", and the comma is omitted when the time
        // is empty.
        binding.timerView.setText(timerText + if (!TextUtils.isEmpty(timeString)) ", $timeString" else "")
        updateRightButton()
    }
}
