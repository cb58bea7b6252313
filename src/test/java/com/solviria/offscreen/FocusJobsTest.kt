/*
 * Drives the focus features end to end under Robolectric. Each test starts the app on its Focus
 * tab or opens a page directly, taps views and moves the main looper's clock forward. It then
 * reads the outcome from Realm, FocusingManager, FocusConfig and the shadows of the system
 * services. A page opened by a tap is followed by building the next started activity from its
 * intent. The background service is built from the intent that the app's start queued, and its
 * overlays and sounds are then inspected. After each test the focus is stopped and every built
 * service is destroyed.
 */
package com.solviria.offscreen

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Vibrator
import android.view.WindowManager
import android.widget.TextView
import app.cover.FocusCoverNotifyView
import app.cover.FocusNotifyView
import app.datamanager.DataManager
import com.solviria.offscreen.base.service.OffScreenService
import com.solviria.offscreen.focus.focusing.FocusStateChangeHelper
import com.solviria.offscreen.notification.cover.NotifyCoverActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.util.DateTimeUtils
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
import com.solviria.offscreen.focus.setting.FocusSettingActivity
import com.solviria.offscreen.view.TextSegmentTabLayout
import com.solviria.offscreen.focus.setting.FocusGeneralSettingFragment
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

/**
 * Native graphics mode makes views really draw into bitmaps, which the OK-button pixel check and
 * the screenshots read. The qualifiers fix a phone-sized screen at xxhdpi, and the one-line label
 * checks depend on that width.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// FocusingData reads System.currentTimeMillis: instrumented, it follows the Robolectric clock.
@Config(qualifiers = "w411dp-h891dp-xxhdpi", instrumentedPackages = ["com.solviria.offscreen.focus.focusing.FocusingData"])
class FocusJobsTest {

    /**
     * Runs the main-looper tasks that are due now without moving the clock. Tests use idleFor
     * where time must pass.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every service a test builds, kept so the After step can destroy it.
     */
    private val services = mutableListOf<OffScreenService>()
    /**
     * Both controllers are set by startFromTile (mainPage also by focusTab). leaveApp and comeBack
     * use them, so they only work after startFromTile.
     */
    private lateinit var mainPage: ActivityController<Activity>
    private lateinit var focusingPage: ActivityController<FocusingActivity>

    @After
    fun endFocusAndService() {
        // Ends any session the test left running in the shared FocusingManager.instance before the
        // services are destroyed.
        FocusingManager.instance.stop(false)
        services.forEach { it.onDestroy() }
    }

    /** The service that the app's start started (CustomApplication), created as Android does. */
    private fun startedService(): OffScreenService {
        // Takes the next service intent that the app asked to start.
        val intent = shadowOf(app).nextStartedService
        // create() runs onCreate as the system would, and the service is recorded for the After
        // step.
        return Robolectric.buildService(OffScreenService::class.java, intent).create().get().also { services += it }
    }

    /** The app's pages stop, as when another app comes to the front; then the focusing page comes back. */
    private fun leaveApp() {
        // Only pause and stop run, not destroy, so both controllers can be restarted later by
        // comeBack.
        focusingPage.pause().stop()
        mainPage.pause().stop()
        idle()
    }

    private fun comeBack() {
        // Only the focusing page is restarted and resumed; the main page stays stopped.
        focusingPage.restart().resume()
        idle()
    }

    /**
     * Every view added to the service's window manager, read from the window manager's shadow.
     * covers narrows this to the focus cover views.
     */
    private fun overlays(service: OffScreenService) =
        Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(Context.WINDOW_SERVICE) as WindowManager).views

    private fun covers(service: OffScreenService) = overlays(service).filterIsInstance<FocusCoverNotifyView>()

    /** The sound pool of the service's FocusStateChangeHelper. */
    private fun sounds(service: OffScreenService): SoundPool {
        // Reads private fields by name through reflection. Renaming focusStateChangeHelper or
        // soundPool makes this helper throw NoSuchFieldException.
        val helper = OffScreenService::class.java.getDeclaredField("focusStateChangeHelper").apply { isAccessible = true }.get(service)
        return FocusStateChangeHelper::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(helper) as SoundPool
    }

    private fun shot(activity: Activity, name: String) {
        // Screenshots are written only when the JVM property shots is set, under target/shots with
        // a focus- prefix.
        if (System.getProperty("shots") != null) AppStarter.screenshot(activity, File("target/shots/focus-$name.png"))
    }

    /** The app started past the guide, on the Focus tab. */
    private fun focusTab(): Pair<MainActivity, FocusFragment> {
        // commit() stores the flag synchronously, so it is saved before the launcher activity
        // reads it.
        AppSettings.instance.prefs.edit().putBoolean("hasShowGuide", true).commit()
        mainPage = AppStarter.launcherController()
        // The cast holds only while the manifest's launcher activity is MainActivity.
        val main = mainPage.get() as MainActivity
        // The bottom tab's second child is tapped to show the Focus tab.
        main.binding.bottomTab.getChildAt(1).performClick()
        idle()
        // single() fails the test when there is not exactly one attached FocusFragment.
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<FocusFragment>().single()
        return main to fragment
    }

    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        // Takes the activity intent that the page started and checks which class it targets. That
        // activity is then built through its full setup with the same intent and extras.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        idle()
        return activity
    }

    /** A long press on the stop button, held until its ring is full. */
    private fun holdStop(focusing: Activity) {
        val stop = focusing.findViewById<View>(R.id.focusing_stop)
        // Only ACTION_DOWN is sent, never ACTION_UP, so the press is held. Three seconds cover the
        // press animation plus the ring's 1500 ms fill set in ButtonAnimatorListener, after which
        // onFinishLongClick is called.
        stop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    @Test
    fun countdownFocusFromATagTile() {
        ProManager.setPro(true)
        val (main, fragment) = focusTab()
        shot(main, "tab")
        // The meditation tag is expected to be stored with a countdown timer.
        assertEquals("countdown", tag(main.getString(R.string.focus_tag_meditation)).typeString)
        val grid = fragment.view!!.findViewById<RecyclerView>(R.id.focus_tags)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        val focusing = follow(main, FocusingActivity::class.java)
        val manager = FocusingManager.instance
        // Progress before any time passes. The check below needs it to grow by exactly the 5 s the
        // looper clock moves.
        val started = manager.progressMillis
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        shot(focusing, "running")
        for (id in listOf(R.id.focusing_white_noise, R.id.focusing_pause, R.id.focusing_white_list, R.id.focusing_flip_clock))
            // Each of the four control labels must fit on one line at the configured screen width.
            assertEquals(1, focusing.findViewById<TextView>(id).lineCount)
        // The countdown lasts 25 × 60 000 = 1 500 000 ms.
        assertEquals(25 * 60_000L, manager.timerEvent.countdownTimer!!.duration)
        // Five seconds of looper time add exactly 5 000 ms, because FocusingData reads the
        // instrumented clock.
        assertEquals(started + 5_000L, manager.progressMillis)
        focusing.findViewById<View>(R.id.focusing_pause).performClick()
        idle()
        assertTrue(manager.focusingData!!.isPaused)
        // Ten paused seconds pass; the saved progress below shows they were not counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        shot(focusing, "paused")
        focusing.findViewById<View>(R.id.focusing_resume).performClick()
        idle()
        assertTrue(manager.focusingData!!.isFocusing)
        holdStop(focusing)
        shot(focusing, "stop")
        // Stopping saves exactly one focus; single() fails the test otherwise.
        val focus = Realm.getDefaultInstance().where(Focus::class.java).findAll().single()
        // Progress is saved in seconds and excludes the 10 paused seconds. If started was 0, it
        // must lie between 5.0 and 8.0 s, which leaves up to 3 s for the hold on the stop button.
        assertTrue(focus.progress >= (started + 5_000L) / 1000.0 && focus.progress < (started + 8_000L) / 1000.0)
        // Stopping clears the saved focusing data and opens the focus detail page.
        assertNull(FocusConfig.instance.focusingData)
        assertEquals(FocusDetailActivity::class.java.name, shadowOf(focusing).nextStartedActivity.component!!.className)
    }

    /**
     * Unlike follow, this keeps the controller in focusingPage so leaveApp and comeBack can drive
     * its lifecycle. It does not check which class was started.
     */
    private fun startFromTile(position: Int): Pair<MainActivity, FocusingActivity> {
        val (main, fragment) = focusTab()
        val grid = fragment.view!!.findViewById<RecyclerView>(R.id.focus_tags)
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
        focusingPage = Robolectric.buildActivity(FocusingActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        idle()
        return main to focusingPage.get()
    }

    /**
     * Reads a tag by its title from the default Realm. The !! fails the test when no such tag is
     * stored, so tests rely on stored tags such as Working.
     */
    private fun tag(title: String): Tag = Realm.getDefaultInstance().where(Tag::class.java).equalTo("title", title).findFirst()!!

    /** Taps the row at [index] of the option dialog shown under [tag]. */
    private fun pickOption(activity: FragmentActivity, tag: String, index: Int, fragments: FragmentManager = activity.supportFragmentManager) {
        // The cast fails when no dialog fragment is registered under that tag.
        val dialog = fragments.findFragmentByTag(tag) as DialogFragment
        val rows = ArrayList<View>()
        fun collect(v: View) {
            // Each row is the parent of an item text view, collected depth first from the dialog's
            // window. So index counts rows in view-tree order.
            if (v.id == R.id.option_dialog_item_text) rows.add(v.parent as View)
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(dialog.dialog!!.window!!.decorView)
        // An index past the last row throws IndexOutOfBoundsException.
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
        // Picks row 5 of the duration dialog. The assertions below expect this to give 1 800 s of
        // progress and an end 1 800 000 ms after the start.
        pickOption(add, "AddFocusActivity", 5)
        shot(add, "add")
        // The title bar's right button saves the new focus.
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
        // The grid's last tile opens tag creation.
        grid.findViewHolderForAdapterPosition(grid.adapter!!.itemCount - 1)!!.itemView.performClick()
        idle()
        val create = follow(main, CreateTagActivity::class.java)
        create.findViewById<EditText>(R.id.create_tag_title).setText("Chess")
        val timer = create.findViewById<View>(R.id.create_tag_timer)
        // getGlobalVisibleRect returns false when the view is fully clipped or off screen. This
        // checks that the timer row is visible on the create page.
        assertTrue(timer.getGlobalVisibleRect(Rect()))
        timer.performClick()
        idle()
        val choose = follow(create, ChooseTimerActivity::class.java)
        // Picks the timer kind that the tag later stores as typeString addtime, then confirms,
        // which returns to the create page.
        choose.findViewById<View>(R.id.choose_timer_addtime).performClick()
        choose.findViewById<View>(R.id.title_bar_view_right_btn1).performClick()
        idle()
        // The OK art is plainly seen: dark opaque pixels across its middle.
        val ok = create.findViewById<View>(R.id.title_bar_view_right_btn1)
        val okShot = Bitmap.createBitmap(ok.width, ok.height, Bitmap.Config.ARGB_8888).also { ok.draw(Canvas(it)) }
        // Scans the middle row of pixels and needs at least one fully opaque pixel with luminance
        // below 0.5. A blank or missing icon fails this.
        assertTrue((0 until okShot.width).map { okShot.getPixel(it, okShot.height / 2) }.any { Color.alpha(it) == 255 && Color.luminance(it) < 0.5f })
        ok.performClick()
        idle()
        assertEquals("addtime", tag("Chess").typeString)

        // Edit mode: the new tag (last before the "new tag" tile), then its edit page.
        fragment.view!!.findViewById<View>(R.id.focus_edit).performClick()
        idle()
        // In edit mode the new tag sits at itemCount - 2, just before the trailing new-tag tile.
        grid.findViewHolderForAdapterPosition(grid.adapter!!.itemCount - 2)!!.itemView.performClick()
        fragment.view!!.findViewById<View>(R.id.focus_edit_tag).performClick()
        idle()
        val edit = follow(main, CreateTagActivity::class.java)
        shot(edit, "tag-edit")
        val delete = edit.findViewById<View>(R.id.create_tag_delete)
        assertTrue(delete.getGlobalVisibleRect(Rect()))
        delete.performClick()
        // The query runs right after the click with no idle(), so the deletion must happen
        // synchronously.
        assertNull(Realm.getDefaultInstance().where(Tag::class.java).equalTo("title", "Chess").findFirst())
    }

    @Test
    fun focusDetailEditsTheTime() {
        // The focus starts one hour back and lasts 1 500 000 ms, so it ends 35 minutes before now.
        val start = System.currentTimeMillis() - 3_600_000
        Realm.getDefaultInstance().executeTransaction {
            it.insertOrUpdate(Focus(id = "f1", tagId = tag("Working").id, start = java.util.Date(start),
                end = java.util.Date(start + 1_500_000), duration = 1500.0, progress = 1500.0, typeString = "countdown", modeString = "normal"))
        }
        // The page intent comes from PageTable and carries focusId f1, the record inserted above.
        val intent = PageTable.intentFor(RuntimeEnvironment.getApplication(), PageId(21))!!.putExtra("focusId", "f1")
        val detail = Robolectric.buildActivity(FocusDetailActivity::class.java, intent).setup().get()
        idle()
        shot(detail, "detail")
        // The end time shown must equal the stored end formatted by DateTimeUtils.format.
        assertEquals(DateTimeUtils.format(start + 1_500_000), detail.binding.end.text.toString())
        detail.findViewById<View>(R.id.focus_detail_duration).performClick()
        idle()
        // Option row 1 followed by OK must store 600 s as both progress and duration, replacing 1
        // 500.
        pickOption(detail, "FocusDetailActivity", 1)
        detail.findViewById<View>(R.id.focus_detail_ok_layout).performClick()
        idle()
        val focus = Realm.getDefaultInstance().where(Focus::class.java).equalTo("id", "f1").findFirst()!!
        assertEquals(600.0, focus.progress, 0.0)
        assertEquals(600.0, focus.duration, 0.0)
    }

    @Test
    fun landscapeClockShowsTheFocus() {
        // Tile 2 is expected to start the Working tag, whose title the clock's label must show.
        val (_, focusing) = startFromTile(2)
        focusing.findViewById<View>(R.id.focusing_flip_clock).performClick()
        idle()
        val clock = follow(focusing, FocusingClockActivity::class.java)
        shot(clock, "clock")
        assertTrue(clock.binding.label.text.toString() == "Working")
        // The clock must show two digits, a colon and two more digits, such as 24:58.
        assertTrue(clock.binding.time.text.matches(Regex("\\d\\d:\\d\\d")))
        // Stops with true here; the After step later calls stop(false) as well.
        FocusingManager.instance.stop(true)
    }

    // Focus feedback and covers (FocusStateChangeHelper in the service)

    @Test
    fun focusVibratesSoundsAndPlaysTheChosenWhiteNoise() {
        val players = mutableListOf<MediaPlayer>()
        // Every player shadow reports 60 000 ms of media and no preparation delay, so players can
        // start under Robolectric. Each created player is collected.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        val service = startedService()
        val (_, focusing) = startFromTile(0)
        // Starting a focus vibrates for 500 ms and plays focus_start through the service's sound
        // pool.
        assertEquals(500L, shadowOf(focusing.getSystemService(Vibrator::class.java)).milliseconds)
        assertTrue(shadowOf(sounds(service)).wasResourcePlayed(R.raw.focus_start))

        focusing.findViewById<View>(R.id.focusing_white_noise).performClick()
        idle()
        // Row 1 of the white-noise dialog must create a player for white_noise_rain and start it.
        pickOption(focusing, "FocusingPresenter", 1)
        val rain = players.first()
        assertEquals(R.raw.white_noise_rain, shadowOf(rain).sourceResId)
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(rain).state)
        focusing.findViewById<View>(R.id.focusing_white_noise_playing).performClick()
        idle()
        // Row 0 of the dialog shown while noise plays must leave the rain player in its END state.
        pickOption(focusing, "FocusingPresenter", 0)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(rain).state)
    }

    @Test
    fun leavingAStrictFocusShowsTheInterruptCoverTillTheReturn() {
        // Overlay permission is granted so the service can add cover views.
        ShadowSettings.setCanDrawOverlays(true)
        // Strict mode is stored before the session starts.
        FocusConfig.DEFAULT.preferences.edit().putString("focusMode", "strict").commit()
        val service = startedService()
        startFromTile(0)
        leaveApp()
        assertTrue(FocusingManager.instance.focusingData!!.isInterrupted)
        // Leaving the app interrupts the session and adds exactly one cover, with controller type
        // 2.
        assertEquals(2, covers(service).single().controller.type)
        comeBack()
        // Coming back removes every cover and the session is focusing again.
        assertEquals(emptyList<FocusCoverNotifyView>(), covers(service))
        assertTrue(FocusingManager.instance.focusingData!!.isFocusing)
    }

    @Test
    fun aPomodoroRoundEndingNamesTheBreakThatFollows() {
        ShadowSettings.setCanDrawOverlays(true)
        val minute = 60_000L
        val pomodoro = PomodoroTimer(2 * minute, 5 * minute, 2, 20 * minute, false)
        Realm.getDefaultInstance().executeTransaction {
            // The tag keeps the pomodoro timer as text, and its countdown timer is cleared.
            tag("Working").apply { pomodoroTimer = TimerConverter.toText(pomodoro); countdownTimer = "" }
        }
        val service = startedService()
        startFromTile(2)
        leaveApp()
        // 125 s is 5 s past 2 × 60 000 ms, so the first round has ended while the app is away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125))
        val cover = covers(service).single()
        assertEquals(0, cover.controller.type)
        val msg = cover.findViewById<TextView>(R.id.focus_cover_notify_msg).text.toString()
        // The message is passed as the assertion text, so a failure shows what the cover said. It
        // must contain the 5-minute duration.
        assertTrue(msg, msg.contains(DateTimeUtils.formatDuration(5 * minute, false, false, true, 6)))
        // The cover's first button must move the session into the short break.
        cover.findViewById<View>(R.id.focus_cover_notify_btn1).performClick()
        assertEquals(State.SHORT_BREAK, FocusingManager.instance.focusingData!!.currentState)
        comeBack()
    }

    @Test
    fun pausedTimeIsNotFocusTimeWhenThePausedSessionStops() {
        // Moves the looper clock, which FocusingData reads because it is instrumented.
        fun wait(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        val data = FocusingData(Focus()).apply { startFocus() }
        wait(5); data.pause(); wait(10); data.stop()
        // 5 s focused and then 10 s paused: only the 5 000 ms before the pause count.
        assertEquals(5_000L, data.focusTimeMillis)
    }

    @Test
    fun aCountdownThatRunsOutAwayWaitsForFinishAndIsASuccess() {
        ShadowSettings.setCanDrawOverlays(true)
        val service = startedService()
        startFromTile(0)
        leaveApp()
        // 25 minutes is the whole countdown, so it runs out while the app is in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(25))
        // The finish sound plays exactly once.
        assertEquals(1, shadowOf(sounds(service)).getResourcePlaybacks(R.raw.focus_finish).size)
        val focused = DateTimeUtils.formatDuration(25 * 60_000L, false, false, true, 6)
        val cover = covers(service).single()
        // A type 6 cover shows the 25 minutes focused. The session stays in FocusingManager until
        // the cover's button is tapped.
        assertEquals(6, cover.controller.type)
        assertTrue(cover.findViewById<TextView>(R.id.focus_cover_notify_msg).text.contains(focused))
        assertNotNull(FocusingManager.instance.focusingData)
        cover.findViewById<View>(R.id.focus_cover_notify_btn1).performClick()
        idle()
        // Tapping the button saves exactly one focus, marked as a success.
        assertTrue(Realm.getDefaultInstance().where(Focus::class.java).findAll().single().isSuccess)
        val stopCover = overlays(service).filterIsInstance<FocusNotifyView>().single()
        assertTrue(stopCover.findViewById<TextView>(R.id.focus_notify_msg).text.contains(focused))
        // The focus detail page is requested from the focusing page.
        assertEquals(FocusDetailActivity::class.java.name, shadowOf(focusingPage.get()).nextStartedActivity.component!!.className)
        // The bar is as high as its card, so the app below takes the other touches; one back press closes it once.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, stopCover.layoutParams.height)
        // Back's ACTION_DOWN leaves the bar in place; only ACTION_UP removes it.
        stopCover.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(stopCover in overlays(service))
        stopCover.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(stopCover in overlays(service))
    }

    @Test
    fun aCoverWithTheScreenOffOpensTheCoverPage() {
        FocusConfig.DEFAULT.preferences.edit().putString("focusMode", "strict").commit()
        startedService()
        startFromTile(0)
        // The screen-off broadcast must set DataManager's screenOn to false.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        idle()
        assertFalse(DataManager.instance.screenOn)
        leaveApp()
        // With the screen off, the cover is started as NotifyCoverActivity with type extra 2,
        // taken from the application's started activities.
        val cover = shadowOf(app).nextStartedActivity
        assertEquals(NotifyCoverActivity::class.java.name, cover.component!!.className)
        assertEquals(2, cover.getIntExtra("type", -1))
        // The screen-on broadcast sets screenOn back to true before the focusing page comes back.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        idle()
        assertTrue(DataManager.instance.screenOn)
        comeBack()
    }
}
