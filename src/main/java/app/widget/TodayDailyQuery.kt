/*
 * Finds the Daily whose date equals the start of today, or null; the match is exact, so stored
 * dates must hold that truncated value.
 */
package app.widget

import app.util.DateTimeUtils
import com.solviria.offscreen.data.db.module.Daily
import io.realm.Realm
import java.util.Date

public object TodayDailyQuery : (Realm) -> Daily? {
    override fun invoke(realm : Realm) : Daily? {
        val date = Date()
        val dayStart = DateTimeUtils.truncateToDay(date)
        val query = realm.where(Daily::class.java)
        query.equalTo("date", dayStart)
        return query.findFirst()
    }
}
