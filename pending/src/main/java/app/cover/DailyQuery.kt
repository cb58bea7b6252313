package app.cover

import app.util.DateUtils2
import com.solviria.offscreen.data.db.module.Daily
import io.realm.q_2
import java.util.Date
import kotlin.jvm.internal.Lambda

/**
 * Looks up today's Daily; returns null when none exists.
 */
class DailyQuery(arity: Int) : Lambda<Daily?>(arity), (q_2) -> Daily? {

    override fun invoke(realm: q_2): Daily? {
        val today = Date()
        val query = realm.r(Daily::class.java)
        // Matches on the start of today, so the row must have been stored with that same day-start
        // date.
        query.f("date", DateUtils2.startOfDay(today))
        return query.h() as Daily?
    }

    companion object {
        @JvmField
        val instance: DailyQuery = DailyQuery(1)
    }
}
