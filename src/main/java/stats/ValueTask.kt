package stats

import com.solviria.offscreen.data.db.module.Daily
import java.util.concurrent.TimeUnit

/** A day's longest continuous use, in seconds (as the continuous-use limit is kept). */
class ValueTask private constructor() : (Daily) -> Number {
    override fun invoke(daily: Daily): Number = TimeUnit.MILLISECONDS.toSeconds(daily.maxContinuousUse)

    companion object {
        @JvmField
        val instance = ValueTask()
    }
}
