package com.solviria.offscreen

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import app.adapter.ProManager
import com.solviria.offscreen.focus.FocusDetailActivity
import androidx.recyclerview.widget.RecyclerView
import app.datamanager.FocusConfig
import app.settings.AppSettings
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.focus.FocusFragment
import com.solviria.offscreen.focus.focusing.FocusingActivity
import com.solviria.offscreen.focus.focusing.FocusingManager
import com.solviria.offscreen.main.MainActivity
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// FocusingData reads System.currentTimeMillis: instrumented, it follows the Robolectric clock.
@Config(qualifiers = "w411dp-h891dp-xxhdpi", instrumentedPackages = ["com.solviria.offscreen.focus.focusing.FocusingData"])
class FocusJobsTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun shot(activity: Activity, name: String) {
        if (System.getProperty("shots") != null) AppStarter.screenshot(activity, File("target/shots/focus-$name.png"))
    }

    /** The app started past the guide, on the Focus tab. */
    private fun focusTab(): Pair<MainActivity, FocusFragment> {
        AppSettings.instance.prefs.edit().putBoolean("hasShowGuide", true).commit()
        val main = AppStarter.launcher() as MainActivity
        main.binding.bottomTab.getChildAt(1).performClick()
        idle()
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<FocusFragment>().single()
        return main to fragment
    }

    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        idle()
        return activity
    }

    /** A long press on the stop button, held until its ring is full. */
    private fun holdStop(focusing: Activity) {
        val stop = focusing.findViewById<View>(R.id.focusing_stop)
        stop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    @Test
    fun countdownFocusFromATagTile() {
        ProManager.setPro(true)
        val (main, fragment) = focusTab()
        shot(main, "tab")
        val grid = fragment.view!!.findViewById<RecyclerView>(R.id.focus_tags)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        val focusing = follow(main, FocusingActivity::class.java)
        val manager = FocusingManager.instance
        val started = manager.progressMillis
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        shot(focusing, "running")
        assertEquals(25 * 60_000L, manager.timerEvent.countdownTimer!!.duration)
        assertEquals(started + 5_000L, manager.progressMillis)
        focusing.findViewById<View>(R.id.focusing_pause).performClick()
        idle()
        assertTrue(manager.focusingData!!.isPaused)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        shot(focusing, "paused")
        focusing.findViewById<View>(R.id.focusing_resume).performClick()
        idle()
        assertTrue(manager.focusingData!!.isFocusing)
        holdStop(focusing)
        shot(focusing, "stop")
        val focus = Realm.getDefaultInstance().where(Focus::class.java).findAll().single()
        assertTrue(focus.progress >= (started + 5_000L) / 1000.0 && focus.progress < (started + 8_000L) / 1000.0)
        assertNull(FocusConfig.instance.focusingData)
        assertEquals(FocusDetailActivity::class.java.name, shadowOf(focusing).nextStartedActivity.component!!.className)
    }
}
