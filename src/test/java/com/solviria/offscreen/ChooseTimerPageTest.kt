package com.solviria.offscreen

import android.content.Intent
import com.solviria.offscreen.focus.chooseTimer.ChooseTimerActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
/** The choose-timer page lays its pickers out and settles (the pomodoro ruler once rebuilt itself on every layout). */
class ChooseTimerPageTest {
    @Test(timeout = 60000)
    fun opensAndSettles() {
        Robolectric.buildActivity(ChooseTimerActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ChooseTimerActivity::class.java)).setup()
    }
}
