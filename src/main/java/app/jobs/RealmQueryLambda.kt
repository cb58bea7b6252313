/*
 * Groups five one-argument callbacks chosen by kind and exposed as companion instances: a query
 * for the latest non-deleted FocusSession, a check that posts FocusNotifyPageEvent(12) when
 * pickups change, a lookup of today's Daily row, and two pickupDuration getters that do the same
 * thing. The query kinds expect an open Realm and return null when no row matches.
 */
package app.jobs

import app.cover.FocusNotifyPageEvent
import app.log.LogUtils
import app.model.FocusSession
import app.settings.AppSettings
import app.util.DateTimeUtils
import com.solviria.offscreen.data.db.module.Daily
import org.greenrobot.eventbus.EventBus
import io.realm.Realm
import io.realm.Sort
import java.util.Date
import kotlin.jvm.internal.Lambda

class RealmQueryLambda(arity: Int, val kind: Int) : (Any?) -> Any?, Lambda<Any?>(arity) {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // The non-deleted FocusSession with the latest start, or null when there is none.
            val query = (p1 as Realm).where(FocusSession::class.java)
            query.equalTo("isDeleted", false)
            query.sort("start", Sort.DESCENDING)
            query.findFirst() as FocusSession?
        }

        1 -> {
            val pickups = (p1 as Number).toInt()
            // Posts only when pickups is non-zero and differs from the stored
            // todayPickupTimeForNightOwl (default 0). For example, with 5 stored, pickups of 7
            // posts, while pickups of 5 or 0 does not. The stored value is read here but never
            // written.
            if (AppSettings.preferences.getInt("todayPickupTimeForNightOwl", 0) != pickups && pickups != 0) {
                LogUtils.log("PushHelper", "NightOwlCover Pickups")
                EventBus.getDefault().post(FocusNotifyPageEvent(12))
            }
            Unit
        }

        2 -> {
            val query = (p1 as Realm).where(Daily::class.java)
            query.equalTo("date", DateTimeUtils.toDailyDate(Date()))
            query.findFirst() as Daily?
        }

        3 -> {
            (p1 as Daily).pickupDuration
        }

        else -> (p1 as Daily).pickupDuration
    }

    companion object {
        @JvmField
        val startQuery = RealmQueryLambda(1, 0)

        @JvmField
        val pickupsNotifier = RealmQueryLambda(1, 1)

        @JvmField
        val dailyQuery = RealmQueryLambda(1, 2)

        @JvmField
        val pickupDurationGetter_0 = RealmQueryLambda(1, 3)

        @JvmField
        val pickupDurationGetter_1 = RealmQueryLambda(1, 4)
    }
}
