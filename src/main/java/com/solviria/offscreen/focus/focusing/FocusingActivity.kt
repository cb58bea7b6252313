/*
 * Runs the screen shown while a focus session is active and keeps the display on for as long as it
 * is visible. User taps are forwarded to a FocusingPresenter built from the launch extras. The
 * presenter calls back through the IFocusingView setters to fill in the title, mode icon, pause
 * info and timer. Those setters swap one of three timer views into focusingTimerLayout and
 * cross-fade between the pause and play layouts. An orientation listener opens
 * FocusingClockActivity when the device turns to landscape, and destruction is announced on
 * EventBus.
 */
package com.solviria.offscreen.focus.focusing

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.hardware.SensorManager
import android.os.Bundle
import android.text.TextUtils
import android.view.OrientationEventListener
import android.view.View
import android.view.WindowManager

import com.solviria.offscreen.R
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseMvpActivity
import com.solviria.offscreen.data.module.CountdownTimer
import com.solviria.offscreen.focus.chooseTimer.AddTimeTimerView
import com.solviria.offscreen.focus.event.TimerEvent

import app.ui.binding.ActivityFocusingBinding
import app.device.AppUtils
import app.focus.FocusActivityDestroyEvent
import org.greenrobot.eventbus.EventBus
import app.lifecycle.ActivityLifecycleListener
import app.lifecycle.PageStack
import widgets.LongClickListener
import mode.FocusMode
import prefs.DefPrefs
import com.solviria.offscreen.base.page.presenter.PagePresenter
import prefs.PrefsEditor
import ui.applyBoldAndScale

/** 专注中界面 */
class FocusingActivity: BaseMvpActivity(), IFocusingView {

    companion object {

        /**
         * Keys under which launch stores values in the intent whose extras are handed to
         * FocusingPresenter in createPresenter.
         */
        const val EXTRAS_TAG_ID = "tagId"
        const val EXTRAS_TIMER_EVENT = "timerEvent"
        const val EXTRAS_FOCUSING_DATA_JSON = "focusingDataJson"

        /**
         * tagId is always stored, while a null timerEvent and a null or empty focusingDataJson are
         * left out, so the extras only carry the optional keys when they have content.
         */
        fun launch(tagId: String, timerEvent: TimerEvent?,
                   focusingDataJson: String? = null, activity: Activity) {
            activity.startActivity(Intent(activity, FocusingActivity::class.java).apply {
                putExtra(EXTRAS_TAG_ID, tagId)
                if (timerEvent != null) {
                    putExtra(EXTRAS_TIMER_EVENT, timerEvent)
                }
                if (!TextUtils.isEmpty(focusingDataJson)) {
                    putExtra(EXTRAS_FOCUSING_DATA_JSON, focusingDataJson)
                }
            })
        }
    }

    override fun createPageId(): PageId {
        return PageId(31)
    }

    override fun createPresenter(): PagePresenter {
        return FocusingPresenter(intent.extras)
    }

    /**
     * The cast relies on presenter being the instance returned by createPresenter; any other type
     * would throw ClassCastException.
     */
    private fun getFocusingPresenter(): FocusingPresenter {
        return presenter as FocusingPresenter
    }

    private lateinit var binding: ActivityFocusingBinding

    /**
     * Timer views are created on first use and then reused; the check methods below keep at most
     * one of them attached to focusingTimerLayout.
     */
    private var pomodoroTimerView: PomodoroTimerView? = null
    private var countdownTimerView: CountdownTimerView? = null
    private var addTimeTimerView: AddTimeTimerView? = null

    /**
     * Kept in a field so onDestroy can disable the sensor callbacks.
     */
    private var orientationEventListener: OrientationEventListener? = null

    /**
     * super is not called, so Back does not finish the activity; it takes the same onStopClick
     * path as the pause-stop and title-bar cancel buttons.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        getFocusingPresenter().onStopClick()
    }

    /**
     * The binding must be inflated and set as content before any listener below touches its views.
     */
    override fun onCreateContent(savedInstanceState: Bundle?) {
        binding = ActivityFocusingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        observerOrientation()

        binding.focusingTitleBar.apply {
            // Top padding equal to the status bar height keeps the title bar content below the
            // status bar.
            setPadding(0, AppUtils.getStatusBarHeight(), 0, 0)
        }

        binding.focusingWhiteList.setOnClickListener {
            getFocusingPresenter().clickWhiteList()
        }

        binding.focusingTitleBarTag.setOnClickListener {
            getFocusingPresenter().clickTagTitle()
        }

        binding.focusingPause.setOnClickListener {
            getFocusingPresenter().clickPause()
        }

        listOf<View>(binding.focusingWhiteNoise, binding.focusingWhiteNoisePlaying).forEach {
            it.setOnClickListener {
                getFocusingPresenter().clickWhiteNoise()
            }
        }

        binding.focusingWhiteNoise.setOnClickListener {
            getFocusingPresenter().clickWhiteNoise()
        }

        binding.focusingResume.setOnClickListener {
            getFocusingPresenter().clickResume()
        }

        binding.focusingMode.setOnClickListener {
            getFocusingPresenter().clickMode()
        }

        binding.focusingTitleBarSetting.setOnClickListener {
            getFocusingPresenter().clickSetting()
        }

        binding.focusingPauseStop.setOnClickListener {
            getFocusingPresenter().onStopClick()
        }

        binding.focusingTitleBarCancel.setOnClickListener {
            getFocusingPresenter().onStopClick()
        }

        binding.focusingFlipClock.setOnClickListener {
            getFocusingPresenter().clickClock()
        }

        initStopBtn()
    }

    /**
     * The stop tip shows until the first long press starts, and that choice is remembered in
     * preferences across launches.
     */
    private fun initStopBtn() {
        binding.focusingStopTips.visibility = if(DefPrefs.preferences.getBoolean("hideFocusingStopTips", false)) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // Finishing a long press asks the presenter to stop; starting one only fades out the tip.
        binding.focusingStop.viewListener = (object:LongClickListener{
            override fun onFinishLongClick() {
                getFocusingPresenter().onLongStopClick()
            }

            override fun onStartLongClick() {
                if(binding.focusingStop.visibility == View.VISIBLE) {
                    // An alpha below 1 means the fade already ran or is running, so the preference
                    // write and animation happen once; a second press during the 300 ms fade
                    // returns here.
                    if(binding.focusingStopTips.alpha != 1f) {
                        return
                    }

                    // Written before the fade so the next launch hides the tip at once through the
                    // check in initStopBtn.
                    PrefsEditor.putBoolean(DefPrefs.preferences, "hideFocusingStopTips", true)

                    ObjectAnimator.ofFloat(binding.focusingStopTips, "alpha", 1F, 0F).apply {
                        duration = 300
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                binding.focusingStopTips.visibility = View.GONE
                            }
                        })
                    }.start()
                }
            }

        })
    }

    /**
     * isLandScape remembers the previous reading, so FocusingClockActivity is launched only on
     * entering a landscape band, not on every sensor callback.
     */
    private fun observerOrientation() {
        orientationEventListener = object :
            OrientationEventListener(this@FocusingActivity, SensorManager.SENSOR_DELAY_NORMAL) {
            private var isLandScape = false
            override fun onOrientationChanged(angle: Int) {
                // The bands are 90 and 270 degrees plus or minus 19; for example 85 launches, a
                // following 95 does nothing, 120 resets the flag, and a later 260 launches again,
                // while ORIENTATION_UNKNOWN (-1) also resets it.
                if ((angle in 71..109) || (angle in 251..289)) {
                    //横屏时居中的角度，这里使用一个范围
                    if(!isLandScape) {
                        // Launching only when this activity is the top page and the app is in the
                        // foreground keeps the clock from opening over another page or from the
                        // background.
                        if (PageStack.getTopPage() == this@FocusingActivity
                            && ActivityLifecycleListener.leftApp.not()
                        ) {
                            FocusingClockActivity.launch(this@FocusingActivity)
                        }
                    }
                    isLandScape = true
                } else {
                    isLandScape = false
                }
            }
        }
        // The listener is enabled only when the device can report orientation at all.
        if (orientationEventListener!!.canDetectOrientation()) {
            orientationEventListener!!.enable()
        } else {
            orientationEventListener!!.disable()
        }
    }

    override fun showAddTimer() {
        checkShowAddTimerView()
    }

    /**
     * removeAllViews drops whichever other timer view was attached, which sets its parent to null
     * so a later check method can add it back; a view already attached is left in place.
     */
    private fun checkShowCountdownTimerView() {
        if(countdownTimerView == null) {
            countdownTimerView = CountdownTimerView(this).apply {
                setOnClickListener {
                    getFocusingPresenter().clickSetting()
                }
            }
        }
        if(countdownTimerView?.parent == null) {
            binding.focusingTimerLayout.run {
                removeAllViews()
                addView(countdownTimerView)
            }
        }
    }

    private fun checkShowPomodoroTimerView() {
        if(pomodoroTimerView == null) {
            pomodoroTimerView = PomodoroTimerView(this).apply {
                setOnClickListener {
                    getFocusingPresenter().clickSetting()
                }
            }
        }
        if(pomodoroTimerView?.parent == null) {
            binding.focusingTimerLayout.run {
                removeAllViews()
                addView(pomodoroTimerView)
            }
        }
    }

    /**
     * The add-time view differs from the other two only by its tips text colour.
     */
    private fun checkShowAddTimerView() {
        if(addTimeTimerView == null) {
            addTimeTimerView = AddTimeTimerView(this, null).apply {
                setTipsTextColorResId(R.color.home_screen_time_tips_text_color)
                setOnClickListener {
                    getFocusingPresenter().clickSetting()
                }
            }
        }
        if(addTimeTimerView?.parent == null) {
            binding.focusingTimerLayout.run {
                removeAllViews()
                addView(addTimeTimerView)
            }
        }
    }

    override fun setTagTitle(tagTitle: String) {
        binding.focusingTitleBarTag.text = tagTitle
    }

    /**
     * Every mode other than normal shows the strict icon.
     */
    override fun setFocusMode(focusMode: FocusMode) {
        binding.focusingMode.setImageResource(
            when (focusMode) {
                FocusMode.normal -> {
                    R.drawable.focusing_normal
                }
                else -> {
                    R.drawable.focusing_strict
                }
            }
        )
    }

    /**
     * Exactly one of the two white-noise views is visible, and both forward taps to
     * clickWhiteNoise.
     */
    override fun setShowWhiteNoisePlaying(isPlaying: Boolean) {
        if(isPlaying) {
            binding.focusingWhiteNoise.visibility = View.GONE
            binding.focusingWhiteNoisePlaying.visibility = View.VISIBLE
        } else {
            binding.focusingWhiteNoise.visibility = View.VISIBLE
            binding.focusingWhiteNoisePlaying.visibility = View.GONE
        }
    }

    /**
     * The visibility check stops a repeated call from restarting the cross-fade when the pause
     * layout is already shown.
     */
    override fun showPauseLayout() {
        if(binding.focusingPauseLayout.visibility != View.VISIBLE) {
            startPauseOrPlayAnim(false)
        }
    }

    /**
     * The visibility check stops a repeated call from restarting the cross-fade when the play
     * layout is already shown.
     */
    override fun showPlayLayout() {
        if(binding.focusingPlayLayout.visibility != View.VISIBLE) {
            startPauseOrPlayAnim(true)
        }
    }

    /**
     * With toPlay true, the pause layout fades 1 to 0, the play layout 0 to 1 and the timer 0.5 to
     * 1 over 400 ms; false runs each the other way, dimming the timer to half while paused.
     */
    private fun startPauseOrPlayAnim(toPlay: Boolean) {
        val animatorSet = AnimatorSet()

        val pauseToPlayAnim = ObjectAnimator.ofFloat(binding.focusingPauseLayout, "alpha",
            if (toPlay) 1f else 0f,
            if (toPlay) 0f else 1f)
        val playToPauseAnim = ObjectAnimator.ofFloat(binding.focusingPlayLayout, "alpha",
            if (toPlay) 0f else 1f,
            if (toPlay) 1f else 0f)
        val setFlipClockAlphaAnim = ObjectAnimator.ofFloat(binding.focusingTimerLayout, "alpha",
            if (toPlay) 0.5f else 1f,
            if (toPlay) 1f else 0.5f)
        animatorSet.playTogether(pauseToPlayAnim, playToPauseAnim, setFlipClockAlphaAnim)
        animatorSet.duration = 400
        // The incoming layout is made visible at the start and the outgoing one hidden at the end,
        // so both are on screen during the fade.
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                if (toPlay) {
                    binding.focusingPlayLayout.visibility = View.VISIBLE
                } else {
                    binding.focusingPauseLayout.visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (toPlay) {
                    binding.focusingPauseLayout.visibility = View.GONE
                } else {
                    binding.focusingPlayLayout.visibility = View.GONE
                }
            }
        })
        animatorSet.start()
    }

    override fun setCountdownTimer(countdownTimer: CountdownTimer) {
        checkShowCountdownTimerView()
        countdownTimerView?.setCountdownTimer(countdownTimer)
    }

    override fun setPomodoroFocusingData(pomodoroFocusingData: FocusingData) {
        checkShowPomodoroTimerView()
        // When the current timer event has no pomodoro timer, the view stays attached but receives
        // no data.
        val pomodoroTimer = FocusingManager.getInstance().getTimerEvent().pomodoroTimer ?: return
        pomodoroTimerView?.setPomodoroFocusingData(
            pomodoroTimer,
            pomodoroFocusingData)
    }

    override fun setAddTimerTime(timeMillis: Long) {
        checkShowAddTimerView()
        addTimeTimerView?.setMillis(timeMillis)
    }

    override fun setCountdownTime(timeMillis: Long) {
        checkShowCountdownTimerView()
        countdownTimerView?.setTimeMillis(timeMillis)
    }

    override fun setLeftPauseCount(str: String) {
        binding.focusingPauseCount.text = str
    }

    override fun setLeftPauseMillis(str: String) {
        // An empty string hides both the resume time and its tip.
        if (TextUtils.isEmpty(str)) {
            binding.focusingResumeTime.visibility = View.GONE
            binding.focusingResumeTimeTips.visibility = View.GONE
        } else {
            binding.focusingResumeTime.visibility = View.VISIBLE
            binding.focusingResumeTimeTips.visibility = View.VISIBLE
            binding.focusingResumeTime.run {
                text = str
                applyBoldAndScale()
            }
        }
    }

    override fun showPauseStop(isShow: Boolean) {
        binding.focusingPauseStop.visibility = if(isShow) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disabling the listener stops sensor callbacks from launching the clock screen after this
        // activity is destroyed.
        orientationEventListener?.disable()
        orientationEventListener = null
        EventBus.getDefault().post(FocusActivityDestroyEvent())
    }
}
