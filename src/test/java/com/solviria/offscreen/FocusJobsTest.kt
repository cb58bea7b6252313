package com.solviria.offscreen

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.util.TimerConverter
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.PageTable
import com.solviria.offscreen.data.module.CountdownTimer
import com.solviria.offscreen.data.module.PomodoroTimer
import com.solviria.offscreen.focus.AddFocusActivity
import com.solviria.offscreen.focus.chooseEmoji.ChooseEmojiActivity
import com.solviria.offscreen.focus.chooseTimer.ChooseTimerActivity
import com.solviria.offscreen.focus.createtag.CreateTagActivity
import com.solviria.offscreen.focus.event.TimerEvent
import com.solviria.offscreen.focus.focusing.FocusingClockActivity
import com.solviria.offscreen.focus.focusing.FocusingData
import com.solviria.offscreen.focus.focusing.FocusingData.Companion.State
import com.solviria.offscreen.focus.setting.DalreTroActivity
import com.solviria.offscreen.view.TextSegmentTabLayout
import dalretro.FocusGeneralSettingFragment
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import json.FocusingDataJson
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

    private fun startFromTile(position: Int): Pair<MainActivity, FocusingActivity> {
        val (main, fragment) = focusTab()
        val grid = fragment.view!!.findViewById<RecyclerView>(R.id.focus_tags)
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
        return main to follow(main, FocusingActivity::class.java)
    }

    private fun tag(title: String): Tag = Realm.getDefaultInstance().where(Tag::class.java).equalTo("title", title).findFirst()!!

    /** Taps the row at [index] of the option dialog shown under [tag]. */
    private fun pickOption(activity: FragmentActivity, tag: String, index: Int, fragments: FragmentManager = activity.supportFragmentManager) {
        val dialog = fragments.findFragmentByTag(tag) as DialogFragment
        val rows = ArrayList<View>()
        fun collect(v: View) {
            if (v.id == R.id.option_dialog_item_text) rows.add(v.parent as View)
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(dialog.dialog!!.window!!.decorView)
        rows[index].performClick()
        idle()
    }

    @Test
    fun addAFocusByHand() {
        val (main, fragment) = focusTab()
        fragment.view!!.findViewById<View>(R.id.focus_add_record).performClick()
        idle()
        val add = follow(main, AddFocusActivity::class.java)
        add.findViewById<View>(R.id.add_focus_duration).performClick()
        idle()
        pickOption(add, "AddFocusActivity", 5)
        shot(add, "add")
        add.findViewById<View>(R.id.title_bar_view_right_btn1).performClick()
        idle()
        val focus = Realm.getDefaultInstance().where(Focus::class.java).findAll().single()
        assertEquals(1800.0, focus.progress, 0.0)
        assertEquals(1_800_000L, focus.end.time - focus.start.time)
    }

    @Test
    fun newTagGetsATimerAndIsDeletedFromItsPage() {
        val (main, fragment) = focusTab()
        val grid = fragment.view!!.findViewById<RecyclerView>(R.id.focus_tags)
        grid.findViewHolderForAdapterPosition(grid.adapter!!.itemCount - 1)!!.itemView.performClick()
        idle()
        val create = follow(main, CreateTagActivity::class.java)
        create.findViewById<EditText>(R.id.create_tag_title).setText("Chess")
        val timer = create.findViewById<View>(R.id.create_tag_timer)
        assertTrue(timer.getGlobalVisibleRect(Rect()))
        timer.performClick()
        idle()
        val choose = follow(create, ChooseTimerActivity::class.java)
        choose.findViewById<View>(R.id.choose_timer_addtime).performClick()
        choose.findViewById<View>(R.id.title_bar_view_right_btn1).performClick()
        idle()
        // The OK art is plainly seen: dark opaque pixels across its middle.
        val ok = create.findViewById<View>(R.id.title_bar_view_right_btn1)
        val okShot = Bitmap.createBitmap(ok.width, ok.height, Bitmap.Config.ARGB_8888).also { ok.draw(Canvas(it)) }
        assertTrue((0 until okShot.width).map { okShot.getPixel(it, okShot.height / 2) }.any { Color.alpha(it) == 255 && Color.luminance(it) < 0.5f })
        ok.performClick()
        idle()
        assertEquals("addtime", tag("Chess").typeString)

        // Edit mode: the new tag (last before the "new tag" tile), then its edit page.
        fragment.view!!.findViewById<View>(R.id.focus_edit).performClick()
        idle()
        grid.findViewHolderForAdapterPosition(grid.adapter!!.itemCount - 2)!!.itemView.performClick()
        fragment.view!!.findViewById<View>(R.id.focus_edit_tag).performClick()
        idle()
        val edit = follow(main, CreateTagActivity::class.java)
        shot(edit, "tag-edit")
        val delete = edit.findViewById<View>(R.id.create_tag_delete)
        assertTrue(delete.getGlobalVisibleRect(Rect()))
        delete.performClick()
        assertNull(Realm.getDefaultInstance().where(Tag::class.java).equalTo("title", "Chess").findFirst())
    }

    @Test
    fun focusDetailEditsTheTime() {
        val start = System.currentTimeMillis() - 3_600_000
        Realm.getDefaultInstance().executeTransaction {
            it.insertOrUpdate(Focus(id = "f1", tagId = tag("Working").id, start = java.util.Date(start),
                end = java.util.Date(start + 1_500_000), duration = 1500.0, progress = 1500.0, typeString = "countdown", modeString = "normal"))
        }
        val intent = PageTable.intentFor(RuntimeEnvironment.getApplication(), PageId(21))!!.putExtra("focusId", "f1")
        val detail = Robolectric.buildActivity(FocusDetailActivity::class.java, intent).setup().get()
        idle()
        shot(detail, "detail")
        detail.findViewById<View>(R.id.focus_detail_duration).performClick()
        idle()
        pickOption(detail, "FocusDetailActivity", 1)
        detail.findViewById<View>(R.id.focus_detail_ok_layout).performClick()
        idle()
        val focus = Realm.getDefaultInstance().where(Focus::class.java).equalTo("id", "f1").findFirst()!!
        assertEquals(600.0, focus.progress, 0.0)
        assertEquals(600.0, focus.duration, 0.0)
    }

    @Test
    fun landscapeClockShowsTheFocus() {
        val (_, focusing) = startFromTile(2)
        focusing.findViewById<View>(R.id.focusing_flip_clock).performClick()
        idle()
        val clock = follow(focusing, FocusingClockActivity::class.java)
        shot(clock, "clock")
        assertTrue(clock.binding.label.text.toString() == "Working")
        assertTrue(clock.binding.time.text.matches(Regex("\\d\\d:\\d\\d")))
        FocusingManager.instance.stop(true)
    }

}
