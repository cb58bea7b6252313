package convert

import app.format.AppScreenTime
import com.solviria.offscreen.data.db.module.AppUsage
import com.solviria.offscreen.data.db.module.AppUsageDaily

/** Usage rows (AppUsage or AppUsageDaily) as per-app screen times. */
object UsageListConverter {
    /** Each package's summed time in [usages], longest first. */
    @JvmStatic
    fun toUsage2List(usages: List<Any>): List<AppScreenTime> {
        val totals = LinkedHashMap<String, Long>()
        for (usage in usages) {
            val packageName = if (usage is AppUsage) usage.packageName else (usage as AppUsageDaily).packageName
            val millis = if (usage is AppUsage) usage.durationMillis else (usage as AppUsageDaily).millis
            totals[packageName] = (totals[packageName] ?: 0L) + millis
        }
        return totals.map { AppScreenTime(it.key, it.value) }.sortedByDescending { it.duration }
    }
}
