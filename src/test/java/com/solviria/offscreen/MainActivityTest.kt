package com.solviria.offscreen

import android.os.Looper
import android.view.View
import com.solviria.offscreen.guide.GuideActivity
import com.solviria.offscreen.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /** The first run opens the guide over the main screen, whose tabs each show their page. */
    @Test
    fun firstRunOpensTheGuideAndEachTabShowsItsPage() {
        val main = AppStarter.launcher() as MainActivity
        assertEquals(GuideActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        val tabs = main.binding.bottomTab
        assertEquals(MainActivity.TABS.size, tabs.childCount)
        for (index in MainActivity.TABS.indices) {
            tabs.getChildAt(index).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val page = main.binding.tabContainer.currentFragment!!
            assertEquals(MainActivity.TABS[index].className, page.javaClass.name)
            assertEquals(View.VISIBLE, page.requireView().visibility)
            assertTrue(page.requireView().isShown)
        }
    }
}
