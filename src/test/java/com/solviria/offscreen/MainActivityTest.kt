/*
 * Robolectric tests launch the app and drive the main screen. On a first run they check that the
 * guide is started and that tapping each bottom tab shows the fragment listed for it. With the
 * guide marked shown and focus data saved, they accept the start dialog and expect the focusing
 * page to open with the saved tag while the saved data is cleared. After each click the main
 * looper is idled, so queued fragment transactions and dialog callbacks run before the assertions.
 */
package com.solviria.offscreen

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.datamanager.FocusConfig
import app.settings.AppSettings
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.focus.focusing.FocusingActivity
import com.solviria.offscreen.focus.focusing.FocusingData
import com.solviria.offscreen.guide.GuideActivity
import com.solviria.offscreen.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /** The first run opens the guide over the main screen, whose tabs each show their page. */
    @Test
    fun firstRunOpensTheGuideAndEachTabShowsItsPage() {
        // The cast assumes the launched activity is MainActivity; any other activity fails here
        // with a ClassCastException.
        val main = AppStarter.launcher() as MainActivity
        assertEquals(GuideActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        val tabs = main.binding.bottomTab
        // The tab count must equal TABS.size so that child index i lines up with TABS[i] in the
        // loop.
        assertEquals(MainActivity.TABS.size, tabs.childCount)
        for (index in MainActivity.TABS.indices) {
            tabs.getChildAt(index).performClick()
            // Lets the fragment transaction posted by the click run; otherwise currentFragment
            // could still be the previous page.
            shadowOf(Looper.getMainLooper()).idle()
            val page = main.binding.tabContainer.currentFragment!!
            assertEquals(MainActivity.TABS[index].className, page.javaClass.name)
            assertEquals(View.VISIBLE, page.requireView().visibility)
            // isShown also requires every ancestor to be visible, which the visibility check above
            // does not cover.
            assertTrue(page.requireView().isShown)
        }
    }

    /** A focus left running when the app died is offered again at the start; resuming opens it. */
    @Test
    fun unfinishedFocusIsResumedFromTheStartDialog() {
        // commit writes synchronously, so the flag is stored before launch and the first-run path
        // is not taken.
        AppSettings.instance.prefs.edit().putBoolean("hasShowGuide", true).commit()
        FocusConfig.instance.saveFocusingData(FocusingData(Focus(id = "f", tagId = "tag")))
        val main = AppStarter.launcher()
        // The cast fails the test if the latest dialog is not an AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(FocusingActivity::class.java.name, started.component!!.className)
        assertEquals("tag", started.getStringExtra(FocusingActivity.EXTRAS_TAG_ID))
        assertNull(FocusConfig.instance.focusingData)
    }
}
