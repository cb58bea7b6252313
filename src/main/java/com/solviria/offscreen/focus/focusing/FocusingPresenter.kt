/*
 * Drives the focusing screen by connecting the view to the shared FocusingManager singleton and
 * the FocusConfig.DEFAULT settings. onPageCreate sets up the manager with the tag id, timer event
 * and any restored FocusingData, starts the focus, and registers for EventBus events.
 * onViewAttached then pushes the current mode, tag, timer, time, white noise and pause count to
 * the view; these refresh methods read what setup stored. Click handlers open dialogs or pages
 * from the top page of PageStack, and main-thread subscribers refresh the view as the manager and
 * the dialogs post updates.
 */
package com.solviria.offscreen.focus.focusing

import app.adapter.ProManager
import json.toJson
import app.util.toTime
import app.registry.EventRegistry
import app.dialog.OptionDialogFragment
import app.lifecycle.PageStack
import android.os.Bundle
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.focus.event.TimerEvent
import com.solviria.offscreen.focus.setting.FocusSettingActivity
import views.ViewFinder
import com.solviria.offscreen.base.page.presenter.BasePresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.datamanager.FocusConfig
import io.realm.Realm
import org.greenrobot.eventbus.ThreadMode
import modes.FocusDefaults
import event.FocusModeUpdateEvent
import event.FocusPauseCountUpdateEvent
import event.SingleSelectTagEvent
import app.tagevents.TagUpdateEvent
import event.WhiteNoiseUpdateEvent
import app.focus.FocusBreakTimeUpdateEvent
import app.focus.FocusPauseFinishEvent
import app.focus.FocusPauseTimeUpdateEvent
import app.focus.FocusingTimeUpdateEvent
import app.focus.FocusingTimerUpdateEvent

class FocusingPresenter(private val bundle: Bundle?) : BasePresenter<IFocusingView>() {

    /**
     * Opened when the presenter is built, handed to the manager and to the tag and white-list
     * dialogs, and closed only in onPageDestroy.
     */
    private val realm: Realm = Realm.getDefaultInstance()

    companion object {
        private const val TAG = "FocusingPresenter"
    }

    override fun onViewAttached() {
        mvpView.showPlayLayout()
        refreshFocusMode()
        refreshTagTitle()
        resetTimer()
        refreshTimeData()
        refreshWhiteNoiseResId()
        refreshLeftPauseCount()
    }

    override fun onPageCreate(savedInstanceState: Bundle?) {
        val focusingManager = FocusingManager.instance
        // Falls back to an empty id when there is no bundle or it has no "tagId" entry.
        val tagId = bundle?.getString("tagId", "") ?: ""
        val timerEvent = bundle?.getParcelable<TimerEvent>("timerEvent")
        // Saved state takes precedence over the launch arguments
        val data = FocusingData.createFromJson((savedInstanceState ?: bundle)?.getString("focusingDataJson"))
        focusingManager.setup(tagId, timerEvent, data, realm)
        focusingManager.startFocus()

        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated page creation from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPageDestroy() {
        // The realm is closed last, after the manager that received it in setup has been destroyed
        // and the event handlers have been unregistered.
        FocusingManager.instance.destroy()
        EventRegistry.unregister(this)
        realm.close()
    }

    override fun onPageSaveInstanceState(outState: Bundle) {
        super.onPageSaveInstanceState(outState)
        // Nothing is written when there is no focusing data, so a restore then falls back to the
        // launch bundle's "focusingDataJson".
        FocusingManager.instance.focusingData?.let {
            outState.putString("focusingDataJson", it.toJson())
        }
    }

    /**
     * Matches the stored mode string against each mode's toString and uses FocusDefaults.default
     * when none matches.
     */
    private fun refreshFocusMode() {
        mvpView.setFocusMode(
            FocusDefaults.focusModes.firstOrNull { m ->
                m.toString() == FocusConfig.DEFAULT.focusMode
            } ?: FocusDefaults.default
        )
    }

    private fun refreshTagTitle() {
        mvpView.setTagTitle(FocusingManager.instance.getTagTitle())
    }

    /**
     * Countdown takes precedence over add-time, and add-time over pomodoro. When none of them is
     * set, the view is left unchanged.
     */
    private fun resetTimer() {
        val timerEvent = FocusingManager.instance.timerEvent
        if (timerEvent.countdownTimer != null) {
            mvpView.setCountdownTimer(timerEvent.countdownTimer)
        } else if (timerEvent.addTimeTimer) {
            mvpView.showAddTimer()
        } else if (timerEvent.pomodoroTimer != null) {
            FocusingManager.instance.focusingData?.let {
                mvpView.setPomodoroFocusingData(it)
            }
        }
    }

    /**
     * Uses the same precedence as resetTimer. A missing focusingData shows as 0 millis in the
     * countdown and add-time cases.
     */
    private fun refreshTimeData() {
        val timerEvent = FocusingManager.instance.timerEvent
        if (timerEvent.countdownTimer != null) {
            mvpView.setCountdownTime(FocusingManager.instance.focusingData?.focusTimeMillis ?: 0)
        } else if (timerEvent.addTimeTimer) {
            mvpView.setAddTimerTime(FocusingManager.instance.focusingData?.focusTimeMillis ?: 0)
        } else if (timerEvent.pomodoroTimer != null) {
            FocusingManager.instance.focusingData?.let {
                mvpView.setPomodoroFocusingData(it)
            }
        }
    }

    fun onLongStopClick() {
        FocusingManager.instance.stop(forceRecord = true)
    }

    fun onStopClick() {
        FocusingManager.instance.stop(forceRecord = false)
    }

    /**
     * Does nothing when PageStack has no top page, and the same holds for the other click handlers
     * below.
     */
    fun clickClock() {
        val topPage = PageStack.instance.getTopPage()
        if (topPage != null) {
            FocusingClockActivity.launch(topPage)
        }
    }

    fun clickSetting() {
        val topPage = PageStack.instance.getTopPage()
        if (topPage != null) {
            FocusSettingActivity.launch(activity = topPage, timerEvent = FocusingManager.instance.timerEvent)
        }
    }


    /**
     * The dialog's choice comes back through focusModeUpdateEvent.
     */
    fun clickMode() {
        val topPage = PageStack.instance.getTopPage()
        if (topPage != null) {
            OptionDialogFragment.instance.chooseFocusMode(
                manager = topPage.supportFragmentManager,
                tag = TAG,
            )
        }
    }

    /**
     * Passes the current tag as the preselected item. The choice comes back as a
     * SingleSelectTagEvent carrying this TAG.
     */
    fun clickTagTitle() {
        val topPage = PageStack.instance.getTopPage()
        if (topPage != null) {
            OptionDialogFragment.instance.singleSelectTag(
                manager = topPage.supportFragmentManager,
                selected = FocusingManager.instance.tag,
                tag = TAG,
                hasNoneOption = true,
                realm = realm,
            )
        }
    }

    fun clickWhiteNoise() {
        val topPage = PageStack.instance.getTopPage()
        if (topPage != null) {
            OptionDialogFragment.instance.singleSelectWhiteNoise(
                activity = topPage,
                manager = topPage.supportFragmentManager,
                tag = TAG,
            )
        }
    }

    /**
     * Any white-noise type other than "off" counts as playing.
     */
    private fun refreshWhiteNoiseResId() {
        val whiteNoiseType = FocusConfig.DEFAULT.whiteNoiseType
        mvpView.setShowWhiteNoisePlaying(whiteNoiseType != "off")
    }

    fun clickPause() {
        // Pausing is only available to Pro users
        if (!ProManager.isPro()) {
            ViewFinder.openProPage(PageStack.instance.getTopPage()!!)
            return
        }

        // When the manager refuses the pause, the pause count and layout stay as they were.
        val result = FocusingManager.instance.pause()
        if (result) {
            refreshLeftPauseCount()
            mvpView.showPauseLayout()
        }
    }

    fun clickResume() {
        FocusingManager.instance.resume(ranOut = false)
        mvpView.showPlayLayout()
    }

    fun clickWhiteList() {
        val topPage = PageStack.instance.getTopPage() ?: return
        OptionDialogFragment.instance.editFocusWhiteList(
            topPage.supportFragmentManager,
            TAG,
            realm,
        )
    }

    /**
     * In "normal" mode no count or stop control is shown. Otherwise, with a configured pauseCount
     * of 3 and 1 pause used, the label is "X2" and stop is hidden. Once 3 or more are used, the
     * count clamps to 0, giving an empty label and showPauseStop(true).
     */
    private fun refreshLeftPauseCount() {
        val focusConfig = FocusConfig.DEFAULT
        if (focusConfig.focusMode == "normal") {
            mvpView.setLeftPauseCount("")
            mvpView.showPauseStop(false)
        } else {
            val pauseCount = (focusConfig.pauseCount - (FocusingManager.instance.focusingData?.pauseCount ?: 0)).coerceAtLeast(0)
            mvpView.setLeftPauseCount(with(pauseCount,{
                if (this == 0)
                    ""
                else
                    "X${this}"
            }))
            mvpView.showPauseStop(pauseCount == 0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun whiteNoiseUpdateEvent(event: WhiteNoiseUpdateEvent) {
        refreshWhiteNoiseResId()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingTimeUpdateEvent(event: FocusingTimeUpdateEvent) {
        refreshTimeData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingPauseTimeUpdateEvent(event: FocusPauseTimeUpdateEvent) {
        // The remaining pause is the configured pauseDuration minus the elapsed pauseTimeMillis,
        // clamped at 0. For example, 300000 − 310000 shows as zero rather than a negative time.
        val config = FocusConfig.DEFAULT
        if (config.focusMode == "normal") {
            mvpView.setLeftPauseMillis("")
        } else {
            mvpView.setLeftPauseMillis(
                (config.pauseDuration - FocusingManager.instance.pauseTimeMillis).coerceAtLeast(0L)
                    .toTime(showSeconds = true)
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingBreakTimeUpdateEvent(event: FocusBreakTimeUpdateEvent) {
        refreshTimeData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingPauseFinishEvent(event: FocusPauseFinishEvent) {
        mvpView.showPlayLayout()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingTimerEvent(event: FocusingTimerUpdateEvent) {
        // The manager is updated first so that resetTimer and refreshTimeData read the new timer
        // event.
        FocusingManager.instance.changeTimerEvent(event.timerEvent)
        resetTimer()
        refreshTimeData()
    }

    /**
     * Shared by the dialog result and by tag creation. A null tag is passed through to the manager
     * unchanged.
     */
    private fun changeTag(tag: Tag?) {
        FocusingManager.instance.changeTag(tag)
        refreshTagTitle()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun singleSelectTagEvent(event: SingleSelectTagEvent) {
        // Ignores selections made by dialogs that other screens opened with a different tag.
        if (event.requestTag == TAG) {
            changeTag(event.tag)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tagUpdateEvent(event: TagUpdateEvent) {
        // A newly created tag becomes the focusing tag; edited tags are ignored.
        if (event.isNew) {
            changeTag(event.tag)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusPauseCountUpdateEvent(event: FocusPauseCountUpdateEvent) {
        refreshLeftPauseCount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusModeUpdateEvent(event: FocusModeUpdateEvent) {
        // The view shows the new mode before the manager applies it.
        mvpView.setFocusMode(event.focusMode)
        FocusingManager.instance.changeFocusMode(event.focusMode)
    }

}
