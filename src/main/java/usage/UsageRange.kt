package usage

import com.solviria.offscreen.data.db.module.AppUsage
import io.realm.RealmResults
import java.util.Date

/** The app usages of one day, week, month or year range: [start] to [end]. */
class UsageRange(val appUsages: RealmResults<AppUsage>, val start: Date, val end: Date) {
    val usages: RealmResults<AppUsage>
        get() = appUsages
}
