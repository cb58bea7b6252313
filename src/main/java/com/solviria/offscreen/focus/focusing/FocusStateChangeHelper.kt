/*
 * Turns focus-session events from the default EventBus into feedback for the user: short sounds
 * through a SoundPool, vibration, looping white noise, and FocusNotifyPageEvent posts that carry
 * an integer page type. init registers this object and loads four sound samples. destroy calls
 * EventRegistry.unregister and releases the player, the vibrator and the pool. Every sound and
 * vibration call sits behind a FocusConfig preference that defaults to true. Some notify pages are
 * posted without any preference check. Every handler runs on the main thread, so the fields shared
 * between handlers are only touched from that thread.
 */
package com.solviria.offscreen.focus.focusing

import app.session.ReenterAppEvent
import app.cover.FocusNotifyPageEvent
import app.datamanager.DataManager
import app.datamanager.FocusConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.registry.EventRegistry
import app.focus.FocusActivityDestroyEvent
import app.focus.FocusBreakEvent
import app.focus.FocusBreakFinishEvent
import app.focus.FocusBreakTimeUpdateEvent
import app.focus.FocusCountdownTimerFinishEvent
import app.focus.FocusInterruptEvent
import app.focus.FocusInterruptResumeEvent
import app.focus.FocusInterruptTimeUpdateEvent
import app.focus.FocusPauseFinishEvent
import app.focus.FocusPauseTimeUpdateEvent
import app.focus.FocusStartEvent
import app.focus.FocusStopEvent
import app.focus.FocusWaitBreakEvent
import app.lifecycle.PageStack
import app.lifecycle.ActivityLifecycleListener
import app.log.LogUtils.showMessage
import media.LoopMediaPlayer
import sound.FocusSoundResources
import event.WhiteNoiseUpdateEvent
import android.app.ActivityManager
import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import android.os.Vibrator
import android.text.TextUtils
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * The context builds LoopMediaPlayer instances and gives the ActivityManager and package name used
 * in focusingStopEvent; most other lookups go through PageStack's application context.
 */
class FocusStateChangeHelper(private val context: Context) {

    /**
     * recycleMediaPlayer stops and nulls this object's two inner players but keeps the object
     * itself, so it can be non-null while nothing plays.
     */
    private var loopMediaPlayer: LoopMediaPlayer? = null
    /**
     * Raw id of the white noise now loaded, or null when none is loaded; playWhiteNoise compares
     * against it so that an unchanged choice does not restart playback.
     */
    private var currentWhiteNoiseRawId: Int? = null

    /**
     * Filled lazily by notNullVibrate and cleared by recycleVibrate; the next vibration then
     * fetches the system service again.
     */
    private var vibrate: Vibrator? = null

    fun init() {
        showMessage(TAG, "init")
        // EventBus throws if the same subscriber is registered twice, so a repeated init is
        // skipped here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setupSoundPool()
    }

    fun destroy() {
        // The order is: stop taking events, then stop noise and vibration, then release the pool.
        EventRegistry.unregister(this)
        recycleResource()
        destroySoundPool()
    }

    /**
     * The sample ids are null until setupSoundPool runs and become null again after destroy; the
     * play helpers return early on null, so events outside that window make no sound.
     */
    private var soundPool: SoundPool? = null
    private var startSoundId: Int? = null
    private var interruptSoundId: Int? = null
    private var finishSoundId: Int? = null
    private var finishShortSoundId: Int? = null

    private fun setupSoundPool() {
        // The pool allows up to 10 streams at once on the alarm stream, so its volume follows the
        // alarm volume, not the media volume.
        soundPool = SoundPool(10, AudioManager.STREAM_ALARM, 5)
        // Loading is asynchronous and this listener only logs; a sample played before its load
        // completes may be silent.
        soundPool?.setOnLoadCompleteListener { _, sampleId, status ->
            showMessage(TAG, "sampleId:$sampleId,status:$status")
        }
        // load returns the sample id that play needs later, not a resource id.
        startSoundId = soundPool?.load(PageStack.instance.applicationContext, FocusSoundResources.focus_start, 1)
        interruptSoundId =
            soundPool?.load(PageStack.instance.applicationContext, FocusSoundResources.focus_interupt, 1)
        finishSoundId =
            soundPool?.load(PageStack.instance.applicationContext, FocusSoundResources.focus_finish, 1)
        finishShortSoundId =
            soundPool?.load(PageStack.instance.applicationContext, FocusSoundResources.focus_finish_short, 1)
    }

    private fun destroySoundPool() {
        soundPool?.release()
        soundPool = null
        startSoundId = null
        interruptSoundId = null
        finishSoundId = null
        finishShortSoundId = null
    }

    /**
     * In silent ringer mode the sound plays only if playVoiceOnMute (default true) is set. Vibrate
     * mode is not RINGER_MODE_SILENT, so it takes the normal branch and plays.
     */
    private fun playSound(soundId: Int) {
        val audioManager =
            PageStack.instance.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val ringerMode: Int = audioManager.ringerMode
        // 判断当前情景模式
        if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
            // 静音模式，根据状态选择性播放
            val playVoiceOnMute: Boolean = FocusConfig.instance.preferences.getBoolean("playVoiceOnMute", true)
            if (playVoiceOnMute) {
                // The arguments are full left and right volume, priority 1, loop 0 (play once) and
                // rate 1.
                soundPool?.play(soundId, 1F, 1F, 1, 0, 1F)
            }
        } else {
            // 正常模式
            soundPool?.play(soundId, 1F, 1F, 1, 0, 1F)
        }
    }

    private fun playInterruptSound() {
        // The local copy keeps the null check and the call on the same value.
        val interruptSoundId = interruptSoundId ?: return
        playSound(interruptSoundId)
    }

    private fun playFinishSound() {
        val finishSoundId = finishSoundId ?: return
        playSound(finishSoundId)
    }

    private fun playStartSound() {
        val startSoundId = startSoundId ?: return
        playSound(startSoundId)
    }

    private fun playFinishShortSound() {
        val finishShortSoundId = finishShortSoundId ?: return
        playSound(finishShortSoundId)
    }

    private fun recycleResource() {
        recycleMediaPlayer()
        recycleVibrate()
    }

    /**
     * Both players are stopped and released before being nulled. currentWhiteNoiseRawId is reset
     * too, so the next playWhiteNoise reloads even the same noise.
     */
    private fun recycleMediaPlayer() {
        loopMediaPlayer?.let { player ->
            player.currentPlayer?.stop()
            player.currentPlayer?.release()
            player.currentPlayer = null
            player.nextPlayer?.stop()
            player.nextPlayer?.release()
            player.nextPlayer = null
        }
        currentWhiteNoiseRawId = null
    }

    private fun playWhiteNoise() {
        val typeStr = FocusConfig.instance.whiteNoiseType
        // "off" 表示不播放白噪音，否则按名称查找 raw 资源
        val whiteNoiseRawId: Int? = if (typeStr == "off") {
            null
        } else {
            PageStack.getResources().getIdentifier(
                "white_noise_$typeStr",
                "raw",
                PageStack.instance.applicationContext.packageName
            )
        }

        // This covers "off" followed by "off" (null equals null) and an unchanged type, so a
        // WhiteNoiseUpdateEvent with the same setting leaves playback alone.
        if (currentWhiteNoiseRawId == whiteNoiseRawId) {
            return
        }

        // The old player is released before the new id is recorded. For "off" the id becomes null
        // and no new player is created.
        recycleMediaPlayer()
        currentWhiteNoiseRawId = whiteNoiseRawId
        whiteNoiseRawId ?: return
        loopMediaPlayer = LoopMediaPlayer(context, whiteNoiseRawId)
    }

    /**
     * The Vibrator is fetched on first use and cached in vibrate.
     */
    private val notNullVibrate: Vibrator
        get() =
            vibrate ?: (PageStack.instance.applicationContext
                .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).also { vibrate = it }

    private fun vibrateOnce() {
        notNullVibrate.vibrate(VIBRATE_TIME_MILLIS)
    }

    private fun vibrateTwice() {
        // A repeat index of -1 makes the pattern play once instead of looping.
        notNullVibrate.vibrate(longArrayOf(VIBRATE_TIME_MILLIS, VIBRATE_GAP_MILLIS, VIBRATE_TIME_MILLIS), -1)
    }

    private fun recycleVibrate() {
        vibrate?.cancel()
        vibrate = null
    }

    /**
     * Used for both waiting-for-break and break-start events. A long break plays the full finish
     * sound and a short break plays the short one. Page type 0 is always posted, whatever the
     * preferences say.
     */
    private fun showBreakNotify(isLongBreak: Boolean) {
        val config = FocusConfig.instance
        if (config.preferences.getBoolean("finishFocusVibrate", true)) {
            vibrateTwice()
        }
        if (config.preferences.getBoolean("finishFocusVoice", true)) {
            if (isLongBreak) {
                playFinishSound()
            } else {
                playFinishShortSound()
            }
        }
        showFocusNotifyPage(0)
    }

    private fun showFocusNotifyPage(type: Int) {
        EventBus.getDefault().post(FocusNotifyPageEvent(type))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reenterAppEvent(event: ReenterAppEvent) {
        showMessage(TAG, "reenterAppEvent")
        // The reentry page is skipped while the screen is off.
        if (!DataManager.instance.screenOn) return
        showFocusNotifyPage(7)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingWaitBreakEvent(event: FocusWaitBreakEvent) {
        showMessage(TAG, "focusingWaitBreakEvent")
        showBreakNotify(event.isLongBreak)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingBreakEvent(event: FocusBreakEvent) {
        showMessage(TAG, "focusingBreakEvent")
        showBreakNotify(event.isLongBreak)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingBreakTimeUpdateEvent(event: FocusBreakTimeUpdateEvent) {
        showMessage(TAG, "focusingBreakTimeUpdateEvent")
        // The time left comes from FocusingManager, not from the event.
        val timeLeft = FocusingManager.instance.breakTimeLeftMillis
        // This is true for a whole-second value of 20, i.e. 20000–20999 ms left. The
        // "startFocusNotify" preference then decides whether page 1 is posted.
        if (notifyBreakIsAboutToEnd(timeLeft)) {
            if (FocusConfig.instance.preferences.getBoolean("startFocusNotify", true)) {
                showFocusNotifyPage(1)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun whiteNoiseUpdateEvent(event: WhiteNoiseUpdateEvent) {
        showMessage(TAG, "whiteNoiseUpdateEvent")
        val data = FocusingManager.instance.focusingData
        // Only the IDLE state blocks playback. If focusingData is null, null is not IDLE, so the
        // noise still plays.
        if (data?.currentState == FocusingData.Companion.State.IDLE) return
        playWhiteNoise()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingInterruptResumeEvent(event: FocusInterruptResumeEvent) {
        showMessage(TAG, "focusingInterruptResumeEvent")
        val config = FocusConfig.instance
        if (config.preferences.getBoolean("startFocusVibrate", true)) {
            vibrateOnce()
        }
        if (config.preferences.getBoolean("startFocusVoice", true)) {
            playStartSound()
        }
        if (config.preferences.getBoolean("startFocusNotify", true)) {
            showFocusNotifyPage(3)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingInterruptEvent(event: FocusInterruptEvent) {
        showMessage(TAG, "focusingInterruptEvent")
        // An interruption gives feedback only after the user has left the app; otherwise nothing
        // happens, not even the page post.
        if (!ActivityLifecycleListener.leftApp) {
            return
        }
        val config = FocusConfig.instance
        if (config.preferences.getBoolean("interruptFocusVibrate", true)) {
            vibrateOnce()
        }
        if (config.preferences.getBoolean("interruptFocusVoice", true)) {
            playInterruptSound()
        }
        // Page 2 is posted whatever the two preferences say.
        showFocusNotifyPage(2)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingInterruptTimeUpdateEvent(event: FocusInterruptTimeUpdateEvent) {
        showMessage(TAG, "focusingInterruptTimeUpdateEvent")
        // Unlike focusingInterruptEvent, this re-posts page 2 on every update without checking
        // leftApp.
        showFocusNotifyPage(2)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingStartEvent(event: FocusStartEvent) {
        showMessage(TAG, "focusingStartEvent")
        // White noise starts before the start sound and vibration, and it is not gated by any
        // preference other than the noise type.
        playWhiteNoise()
        val config = FocusConfig.instance
        if (config.preferences.getBoolean("startFocusVoice", true)) {
            playStartSound()
        }
        if (config.preferences.getBoolean("startFocusVibrate", true)) {
            vibrateOnce()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingPauseFinishEvent(event: FocusPauseFinishEvent) {
        showMessage(TAG, "focusingPauseFinishEvent")
        val config = FocusConfig.instance
        if (config.preferences.getBoolean("startFocusVibrate", true)) {
            vibrateOnce()
        }
        if (config.preferences.getBoolean("startFocusVoice", true)) {
            playStartSound()
        }
        showFocusNotifyPage(7)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingBreakFinishEvent(event: FocusBreakFinishEvent) {
        showMessage(TAG, "focusingBreakFinishEvent")
        val config = FocusConfig.instance
        if (config.preferences.getBoolean("startFocusVibrate", true)) {
            vibrateOnce()
        }
        if (config.preferences.getBoolean("startFocusVoice", true)) {
            playStartSound()
        }
        showFocusNotifyPage(7)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingCountdownTimerFinishEvent(event: FocusCountdownTimerFinishEvent) {
        showMessage(TAG, "focusingCountdownTimerFinishEvent")
        val config = FocusConfig.instance
        if (config.preferences.getBoolean("finishFocusVoice", true)) {
            playFinishSound()
        }
        if (config.preferences.getBoolean("finishFocusVibrate", true)) {
            vibrateTwice()
        }
        showFocusNotifyPage(6)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingPauseTimeUpdateEvent(event: FocusPauseTimeUpdateEvent) {
        showMessage(TAG, "focusingPauseFinishEvent")
        val config = FocusConfig.instance
        // Example: pauseDuration 60000 and pauseTimeMillis 40000 give 20000 ms left, which is
        // second 20, so page 5 is posted. At 40500 elapsed, 19500 truncates to 19, so nothing is
        // posted. This applies only when focusMode is "strict".
        val timeLeft = config.pauseDuration - FocusingManager.instance.pauseTimeMillis
        if (config.focusMode == "strict" && notifyPauseIsAboutToEnd(timeLeft)) {
            showFocusNotifyPage(5)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingStopEvent(event: FocusStopEvent) {
        showMessage(TAG, "focusingStopEvent")
        // Noise and vibration stop first. Any later vibrateTwice gets a fresh Vibrator through
        // notNullVibrate, because recycleVibrate nulled the cached one.
        recycleResource()
        // Only a successful stop that opens the result page gets finish sound, vibration and page
        // 4. Every other stop posts page 7.
        if (event.jumpToResultPage && event.isSuccess) {
            val config = FocusConfig.instance
            if (config.preferences.getBoolean("finishFocusVoice", true)) {
                playFinishSound()
            }
            if (config.preferences.getBoolean("finishFocusVibrate", true)) {
                vibrateTwice()
            }
            showFocusNotifyPage(4)
        } else {
            showFocusNotifyPage(7)
            // 将本应用的任务栈移到前台
            if (ActivityLifecycleListener.leftApp && DataManager.instance.screenOn) {
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // Up to 10 running tasks are searched. The first task whose top activity belongs
                // to this package is moved to the front with no flags; if none matches, nothing
                // moves.
                val runningTaskInfo = activityManager.getRunningTasks(10)
                val taskInfoTopActivity =
                    runningTaskInfo.find { TextUtils.equals(it.topActivity?.packageName, context.packageName) }
                if (taskInfoTopActivity != null) {
                    activityManager.moveTaskToFront(taskInfoTopActivity.id, 0)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun focusingActivityDestroyEvent(event: FocusActivityDestroyEvent) {
        showMessage(TAG, "focusingActivityDestroyEvent")
        // 专注过程中意外销毁了
        recycleResource()
    }


    companion object {

        const val TAG = "FocusNotifyHelper"

        fun notifyBreakIsAboutToEnd(timeLeftMillis: Long): Boolean {
            // Integer division truncates: 20999 / 1000 = 20 gives true, 21000 gives 21 and 19999
            // gives 19, both false. Negative values near zero give 0, which is false.
            return timeLeftMillis / 1000 == TimeUnit.SECONDS.toMillis(20) / 1000
        }

        /**
         * The same one-second window at 20 seconds is used for the pause countdown.
         */
        fun notifyPauseIsAboutToEnd(timeLeftMillis: Long): Boolean {
            return timeLeftMillis / 1000 == TimeUnit.SECONDS.toMillis(20) / 1000
        }

        /**
         * vibrateOnce passes this as a single duration; vibrateTwice uses it as the first and
         * third entries of its pattern.
         */
        private const val VIBRATE_TIME_MILLIS = 500L

        /**
         * This is the middle entry of the vibrateTwice pattern.
         */
        private const val VIBRATE_GAP_MILLIS = 200L
    }

}
