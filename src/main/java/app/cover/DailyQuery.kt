/*
 * Realm query that returns today's Daily record, matched by a date field equal to the start of the
 * current day, or null if there is none; one shared instance is exposed under two names.
 */
package app.cover

import app.util.DateTimeUtils
import com.solviria.offscreen.data.db.module.Daily
import io.realm.Realm
import java.util.Date
import kotlin.jvm.internal.Lambda

class DailyQuery(arity: Int) : Lambda<Daily?>(arity), (Realm) -> Daily? {

    override fun invoke(realm: Realm): Daily? {
        val today = Date()
        val query = realm.where(Daily::class.java)
        query.equalTo("date", DateTimeUtils.startOfDay(today))
        return query.findFirst() as Daily?
    }

    companion object {
        @JvmField
        val instance: DailyQuery = DailyQuery(1)

        /** The same query, under the name NotifyCoverViewHelper reads. */
        @JvmField
        val INSTANCE: DailyQuery = instance
    }
}
