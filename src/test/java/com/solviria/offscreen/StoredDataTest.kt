/*
 * Checks two ways stored data is read back. The first way is a Tag's timer settings, which are
 * stored as JSON strings and read back in either of two key layouts. The second is the widget's
 * lookup of the Daily record that matches today's date in a Realm database.
 */
package com.solviria.offscreen

import app.util.DateTimeUtils
import app.widget.TodayDailyQuery
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.data.db.module.Tag
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StoredDataTest {
    @Test
    fun tagReadsTimersStoredInTheOlderJsonLayout() {
        // The assertions below give the meaning of the short keys used here: "a" is the duration,
        // "c" is pomodoroCount and "d" is longBreakDuration; 600000 ms is 10 minutes.
        val tag = Tag(countdownTimer = """{"a":600000}""", pomodoroTimer = """{"a":1500000,"b":300000,"c":4,"d":900000,"e":true}""")
        assertEquals(600000L, tag.getCountdownTimer()!!.duration)
        val pomodoro = tag.getPomodoroTimer()!!
        assertEquals(4, pomodoro.pomodoroCount)
        assertEquals(900000L, pomodoro.longBreakDuration)
        // A pomodoro stored with the named key "duration" is read as well, so both layouts must
        // keep working.
        assertEquals(1500000L, Tag(pomodoroTimer = """{"duration":1500000}""").getPomodoroTimer()!!.duration)
    }

    @Test
    fun widgetFindsTodaysDailyOnly() {
        // Realm has to be initialised with the application before getDefaultInstance can be
        // called.
        Realm.init(RuntimeEnvironment.getApplication())
        val realm = Realm.getDefaultInstance()
        val today = DateTimeUtils.truncateToDay(Date())
        // When no Daily exists at all, the query returns null rather than failing.
        assertNull(TodayDailyQuery.invoke(realm))
        realm.executeTransaction {
            // This record sits exactly 24 hours before today's midnight, so a query that matched
            // on anything but today's date would pick it up.
            it.createObject(Daily::class.java, "yesterday").date = Date(today.time - TimeUnit.DAYS.toMillis(1))
            it.createObject(Daily::class.java, "today").apply { date = today; pickupTimes = 12 }
        }
        // Only the record dated at today's truncated midnight is returned, which is why its
        // pickupTimes of 12 comes back.
        assertEquals(12, TodayDailyQuery.invoke(realm)!!.pickupTimes)
        realm.close()
    }
}
