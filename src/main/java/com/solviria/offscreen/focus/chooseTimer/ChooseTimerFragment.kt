/*
 * Lets the user pick one of three timer kinds (pomodoro, countdown or add-time), turns the picked
 * tab and its settings into a TimerEvent, and can load a TimerEvent back into the controls.
 * onCreateView inflates the layout and builds the two bindings from looked-up child views.
 * onViewCreated pairs each tab with its panel, sets the pomodoro steppers, clicks a default tab
 * and then applies any arguments. selectTimerView is where selection state, the arrow and panel
 * visibility change; buildTimerEvent reads that selection state back, and applyTimerEvent sets it
 * before writing values. The lateinit binding and arrays must be assigned by the first two methods
 * before any of the others run.
 */
package com.solviria.offscreen.focus.chooseTimer

import app.databinding.ChooseTimerBinding
import app.adapter.ProManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.PageFragment
import com.solviria.offscreen.data.module.PomodoroTimer
import com.solviria.offscreen.focus.event.TimerEvent
import com.solviria.offscreen.focus.itemview.StepFocusSettingItemView
import com.solviria.offscreen.focus.itemview.SwitchFocusSettingItemView
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.EdgeTransparentView
import com.solviria.offscreen.view.titlebar.TitleBarView
import views.ViewFinder
import app.databinding.ChooseTimerPomodoroBinding
import app.bridge.PomodoroItemSelectListener
import java.util.concurrent.TimeUnit
import res.DrawableIds
import res.IdRes
import res.LayoutRes

class ChooseTimerFragment : PageFragment() {
    override fun getPageId(): PageId = PageId(24)

    lateinit var binding: ChooseTimerBinding
    /**
     * Parallel to layoutViewArray: the tab at index i owns the panel at index i (0 pomodoro, 1
     * countdown, 2 add-time), and selectTimerView depends on that order.
     */
    lateinit var timerViewArray: Array<View>
    lateinit var layoutViewArray: Array<View>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        // Inflated without attaching, because the returned view is handed back to the fragment
        // machinery to attach.
        val root = inflater.inflate(LayoutRes.fragment_choose_timer, container, false)
        // Every child view is required; the first one missing is reported by its resource name.
        var missingId = IdRes.choose_timer_addtime
        // Each failed lookup leaves the labeled block with return@lookup while missingId still
        // holds the failing ID. The success path returns from onCreateView inside the block, so
        // the throw below it runs only on failure. A view of the wrong type makes the `as X?` cast
        // throw ClassCastException rather than yield null.
        run lookup@{
            val addtime = ViewFinder.findChildViewById(root, missingId) as CustomTextView? ?: return@lookup
            missingId = IdRes.choose_timer_addtime_layout
            val addtimeLayout = ViewFinder.findChildViewById(root, missingId) as AddTimeTimerView? ?: return@lookup
            missingId = IdRes.choose_timer_count_down
            val countDown = ViewFinder.findChildViewById(root, missingId) as CustomTextView? ?: return@lookup
            missingId = IdRes.choose_timer_count_down_layout
            val countDownLayout =
                ViewFinder.findChildViewById(root, missingId) as CountdownChooseTimeView? ?: return@lookup
            missingId = IdRes.choose_timer_pomodoro
            val chooseTimerPomodoro = ViewFinder.findChildViewById(root, missingId) as CustomTextView? ?: return@lookup
            missingId = IdRes.choose_timer_pomodoro_layout
            val pomodoroRoot = ViewFinder.findChildViewById(root, missingId) as View? ?: return@lookup

            // The pomodoro panel's children are searched under pomodoroRoot with their own ID
            // tracker, and a miss throws at once with the inner resource name instead of reaching
            // the outer throw.
            var missingInnerId = IdRes.choose_timer_pomodoro_auto_break
            val pomodoroLayout = run pomodoro@{
                val autoBreak = ViewFinder.findChildViewById(pomodoroRoot, missingInnerId)
                        as SwitchFocusSettingItemView? ?: return@pomodoro null
                missingInnerId = IdRes.choose_timer_pomodoro_choose_time_view
                val chooseTimeView = ViewFinder.findChildViewById(pomodoroRoot, missingInnerId)
                        as PomodoroChooseTimeView? ?: return@pomodoro null
                missingInnerId = IdRes.choose_timer_pomodoro_choose_time_view_layout
                // Looked up only to prove it exists; the result is discarded and not passed to the
                // binding, as with the guidelines and top icon below.
                ViewFinder.findChildViewById(pomodoroRoot, missingInnerId)
                        as EdgeTransparentView? ?: return@pomodoro null
                missingInnerId = IdRes.choose_timer_pomodoro_count
                val count = ViewFinder.findChildViewById(pomodoroRoot, missingInnerId)
                        as StepFocusSettingItemView? ?: return@pomodoro null
                missingInnerId = IdRes.choose_timer_pomodoro_duration
                val duration = ViewFinder.findChildViewById(pomodoroRoot, missingInnerId)
                        as StepFocusSettingItemView? ?: return@pomodoro null
                missingInnerId = IdRes.choose_timer_pomodoro_icon_guide_line
                ViewFinder.findChildViewById(pomodoroRoot, missingInnerId) as Guideline? ?: return@pomodoro null
                missingInnerId = IdRes.choose_timer_pomodoro_long_break
                val longBreak = ViewFinder.findChildViewById(pomodoroRoot, missingInnerId)
                        as StepFocusSettingItemView? ?: return@pomodoro null
                missingInnerId = IdRes.choose_timer_pomodoro_short_break
                val shortBreak = ViewFinder.findChildViewById(pomodoroRoot, missingInnerId)
                        as StepFocusSettingItemView? ?: return@pomodoro null
                missingInnerId = IdRes.choose_timer_pomodoro_time
                val time = ViewFinder.findChildViewById(pomodoroRoot, missingInnerId)
                        as CustomTextView? ?: return@pomodoro null
                missingInnerId = IdRes.choose_timer_pomodoro_time_arrow_guide
                ViewFinder.findChildViewById(pomodoroRoot, missingInnerId) as Guideline? ?: return@pomodoro null
                missingInnerId = IdRes.choose_timer_pomodoro_time_guide
                ViewFinder.findChildViewById(pomodoroRoot, missingInnerId) as Guideline? ?: return@pomodoro null
                missingInnerId = IdRes.choose_timer_pomodoro_top_icon
                ViewFinder.findChildViewById(pomodoroRoot, missingInnerId) as ImageView? ?: return@pomodoro null
                // pomodoroRoot must really be a ScrollView, otherwise this cast throws
                // ClassCastException.
                ChooseTimerPomodoroBinding(
                    pomodoroRoot as ScrollView, autoBreak, chooseTimeView, count,
                    duration, longBreak, shortBreak, time, 2
                )
            } ?: throw NullPointerException(
                "Missing required view with ID: " + pomodoroRoot.resources.getResourceName(missingInnerId)
            )

            missingId = IdRes.choose_timer_title_bar
            val titleBar = ViewFinder.findChildViewById(root, missingId) as TitleBarView? ?: return@lookup
            missingId = IdRes.choose_timer_type_arrow
            val typeArrow = ViewFinder.findChildViewById(root, missingId) as ImageView? ?: return@lookup
            binding = ChooseTimerBinding(
                root as LinearLayout, addtime, addtimeLayout, countDown, countDownLayout,
                chooseTimerPomodoro, pomodoroLayout, titleBar, typeArrow, 8
            )
            // Non-local return out of the inline run block, so a fully found layout never reaches
            // the throw below.
            return binding.root as LinearLayout
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val chooseTimerPomodoro = binding.chooseTimerPomodoro as CustomTextView
        val countDown = binding.countDown as CustomTextView
        val addtimeLayout = binding.addtimeLayout as AddTimeTimerView
        timerViewArray =
            arrayOf(chooseTimerPomodoro, countDown, binding.addtime as CustomTextView)
        // Same order as timerViewArray: pomodoro panel, countdown panel, add-time panel.
        layoutViewArray =
            arrayOf(
                (binding.pomodoroLayout as ChooseTimerPomodoroBinding).root as ScrollView,
                binding.countDownLayout as CountdownChooseTimeView,
                addtimeLayout
            )

        // Every tab routes its click to selectTimerView, so performClick below selects a tab the
        // same way a tap does.
        timerViewArray.forEach { timerView ->
            timerView.setOnClickListener { selectTimerView(it) }
        }

        val durations = mutableListOf<Int>()
        // Steps of five give 5, 10, ... 120, 24 entries; the long-break list holds 3 to 20, 18
        // entries.
        for (minutes in 5..120 step 5) durations.add(minutes)
        val breaks = mutableListOf<Int>()
        for (minutes in 1..10) breaks.add(minutes)
        val longBreaks = mutableListOf<Int>()
        for (minutes in 3..20) longBreaks.add(minutes)
        val counts = mutableListOf<Int>()
        for (count in 1..10) counts.add(count)
        val pomodoroLayout = binding.pomodoroLayout as ChooseTimerPomodoroBinding
        val duration = pomodoroLayout.duration as StepFocusSettingItemView
        // Each first argument lies inside its own list: 25 among the five-minute steps, 5 in
        // 1..10, 10 in 3..20 and 4 in 1..10.
        duration.setSteps(25, durations)
        (pomodoroLayout.shortBreak as StepFocusSettingItemView).setSteps(5, breaks)
        (pomodoroLayout.longBreak as StepFocusSettingItemView).setSteps(10, longBreaks)
        (pomodoroLayout.count as StepFocusSettingItemView).setSteps(4, counts)

        // Keeps the duration picker on the stepper's value whenever the stepper changes, without
        // animating it.
        duration.setOnStepChangeListener {
            (pomodoroLayout.chooseTimeView as PomodoroChooseTimeView).setItemSelectWithoutAnimation(
                (pomodoroLayout.duration as StepFocusSettingItemView).value
            )
        }

        val chooseTimeView = pomodoroLayout.chooseTimeView as PomodoroChooseTimeView
        // The listener gets the whole pomodoro binding, not just the picker.
        chooseTimeView.itemSelectListener = PomodoroItemSelectListener(pomodoroLayout)

        // Aligns the picker with the duration stepper once at start, without waiting for a step
        // change.
        chooseTimeView.setItemSelectWithoutAnimation(duration.value)

        addtimeLayout.setProgressBkgResId(DrawableIds.choose_timer_add_time_progress_bkg)

        // The default tab is pomodoro when ProManager.pro is set and countdown otherwise. It runs
        // before the arguments, so a timerEvent argument overrides it.
        if (ProManager.pro) {
            (binding.chooseTimerPomodoro as CustomTextView).performClick()
        } else {
            countDown.performClick()
        }

        arguments?.apply {
            // The title bar stays visible unless the caller passes false.
            val showTitleBar = getBoolean("showTitleBar", true)
            (binding.titleBar as TitleBarView).visibility = if (showTitleBar) View.VISIBLE else View.GONE
            // A missing timerEvent arrives as null, which applyTimerEvent ignores, keeping the
            // default tab.
            applyTimerEvent(getParcelable("timerEvent"))
        }
    }

    /**
     * Checks tabs in order: pomodoro, then countdown, else add-time. Minute steppers become
     * milliseconds, e.g. duration 25, short break 5, long break 10 give 1,500,000, 300,000 and
     * 600,000 ms, while the count is passed through unchanged. Reads the switch's state directly
     * from the auto-break item.
     */
    fun buildTimerEvent(): TimerEvent {
        if ((binding.chooseTimerPomodoro as CustomTextView).isSelected) {
            val pomodoroLayout = binding.pomodoroLayout as ChooseTimerPomodoroBinding
            return TimerEvent(
                PomodoroTimer(
                    TimeUnit.MINUTES.toMillis((pomodoroLayout.duration as StepFocusSettingItemView).value.toLong()),
                    TimeUnit.MINUTES.toMillis((pomodoroLayout.shortBreak as StepFocusSettingItemView).value.toLong()),
                    (pomodoroLayout.count as StepFocusSettingItemView).value,
                    TimeUnit.MINUTES.toMillis((pomodoroLayout.longBreak as StepFocusSettingItemView).value.toLong()),
                    ((pomodoroLayout.autoBreak as SwitchFocusSettingItemView).switchBinding.switchView as Switch).isChecked
                ),
                null,
                false
            )
        }
        if ((binding.countDown as CustomTextView).isSelected) {
            return TimerEvent(
                null,
                (binding.countDownLayout as CountdownChooseTimeView).getCountdownTimer(),
                false
            )
        }
        // Reached when neither pomodoro nor countdown is selected; after onViewCreated that means
        // the add-time tab.
        return TimerEvent(null, null, true)
    }

    fun selectTimerView(selectedView: View) {
        // Binding the arrow's start and end to the same view centres it under the picked tab. The
        // params are assigned back so the changed constraints take effect.
        val arrowParams = (binding.typeArrow as ImageView).layoutParams as ConstraintLayout.LayoutParams
        arrowParams.startToStart = selectedView.id
        arrowParams.endToEnd = selectedView.id
        (binding.typeArrow as ImageView).layoutParams = arrowParams

        // At most one tab ends up selected, and buildTimerEvent reads exactly this flag.
        timerViewArray.forEach { view ->
            view.isSelected = selectedView == view
        }
        // A view outside timerViewArray gives index -1, so every panel is hidden and no tab stays
        // selected.
        timerViewArray.indexOf(selectedView).let { index ->
            layoutViewArray.forEachIndexed { i, view ->
                view.visibility = if (i == index) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Priority mirrors buildTimerEvent: pomodoro data wins over countdown, and an event carrying
     * neither selects add-time. Milliseconds are cut down to whole minutes, so 1,500,000 ms gives
     * 25 and 90,000 ms gives 1. Selects the tab by calling selectTimerView directly, not by
     * performClick.
     */
    fun applyTimerEvent(event: TimerEvent?) {
        if (event == null) {
            return
        }
        val pomodoroTimer = event.pomodoroTimer
        if (pomodoroTimer != null) {
            selectTimerView(binding.chooseTimerPomodoro as CustomTextView)
            val pomodoroLayout = binding.pomodoroLayout as ChooseTimerPomodoroBinding
            (pomodoroLayout.duration as StepFocusSettingItemView).setValue(
                TimeUnit.MILLISECONDS.toMinutes(pomodoroTimer.duration).toInt())
            (pomodoroLayout.shortBreak as StepFocusSettingItemView).setValue(TimeUnit.MILLISECONDS.toMinutes(
                pomodoroTimer.shortBreakDuration
            ).toInt())
            (pomodoroLayout.count as StepFocusSettingItemView).setValue(pomodoroTimer.pomodoroCount)
            (pomodoroLayout.longBreak as StepFocusSettingItemView).setValue(TimeUnit.MILLISECONDS.toMinutes(
                pomodoroTimer.longBreakDuration
            ).toInt())
            (pomodoroLayout.autoBreak as SwitchFocusSettingItemView).setSwitchChecked(pomodoroTimer.autoBreak)
            return
        }

        val countdownTimer = event.countdownTimer
        if (countdownTimer != null) {
            selectTimerView(binding.countDown as CustomTextView)
            (binding.countDownLayout as CountdownChooseTimeView).setMinuteValue(
                TimeUnit.MILLISECONDS.toMinutes(countdownTimer.duration).toInt())
            return
        }

        selectTimerView(binding.addtime as CustomTextView)
    }

}
