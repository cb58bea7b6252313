/*
 * Computes the start of the current app day from AppSettings.todayExtraTimeInMillis and hands it,
 * with the Calendar, to a RealmTransactionLambda run on the default Realm. The Pair that lambda
 * returns is the result. INSTANCE and instance are the same object.
 */
package app.jobs

import app.screentime.RealmTransactionLambda
import app.settings.AppSettings
import app.util.DateTimeUtils
import io.realm.BaseRealm
import io.realm.Realm
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * 生成跨天边界戳
 */
class DayBoundaryTask(arity: Int) : Lambda<Pair<*, *>>(arity), () -> Pair<*, *> {
    override fun invoke(): Pair<*, *> {
        val offsetTime = AppSettings.todayExtraTimeInMillis
        val calendar = Calendar.getInstance()
        val boundaryTime = Ref.LongRef()
        // Offsets above one day count from today's midnight minus a day, so a 26-hour offset gives
        // today 02:00. Otherwise, before 04:00 the day counts from yesterday's midnight, so at
        // 03:00 with a 2-hour offset the boundary is yesterday 02:00.
        boundaryTime.element = if (offsetTime > TimeUnit.DAYS.toMillis(1)) {
            // dayStartTime + offset - 1 day
            DateTimeUtils.toStartOfDay(calendar.time).time + offsetTime - TimeUnit.DAYS.toMillis(1)
        } else {
            // 00:00 <= time < 04:00: yesterdayStartTime + offset
            // 04:00 <= time: todayStartTime + offset
            val dayStart = if (calendar.get(Calendar.HOUR_OF_DAY) < 4) {
                DateTimeUtils.toStartOfDay(DateTimeUtils.addDay(calendar.time, -1)).time
            } else {
                DateTimeUtils.toStartOfDay(calendar.time).time
            }
            dayStart + offsetTime
        }
        val task = RealmTransactionLambda(1, boundaryTime, calendar)
        var realm: BaseRealm? = null
        val result = try {
            realm = Realm.getDefaultInstance()
            task.invoke(realm)
        } finally {
            // The realm is closed even when the transaction throws, unless isClosed is true.
            if (realm != null && !realm.isClosed) {
                realm.close()
            }
        }
        return result as Pair<*, *>
    }

    companion object {
        @JvmField
        val INSTANCE = DayBoundaryTask(0)

        /** The callers' other name for INSTANCE. */
        @JvmField
        val instance = INSTANCE
    }
}
