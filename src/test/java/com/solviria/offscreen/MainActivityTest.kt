package com.solviria.offscreen

import android.view.View
import com.solviria.offscreen.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun launcherShowsTheTabBar() {
        val activity = AppStarter.launcher()
        assertTrue(activity is MainActivity)
        val main = activity as MainActivity
        assertEquals(View.VISIBLE, main.binding.bottomTab.visibility)
        assertTrue(main.binding.bottomTab.isShown)
    }
}
