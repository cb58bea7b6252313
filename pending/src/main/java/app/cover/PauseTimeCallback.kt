package app.cover

import app.settings.AppSettings
import io.realm.b_2
import io.realm.q_2
import java.util.Date

/**
 * Receives the time picked in PauseDialog; kind 0 stores it in preferences, others record it
 * through TelvoRo.
 */
class PauseTimeCallback(val controller: NotifyCoverViewHelper, val kind: Int) : (Number) -> Unit {

    override fun invoke(pauseTime: Number) {
        when (kind) {
            0 -> {
                val time = pauseTime.toLong()
                val settings = AppSettings.instance
                // apply() writes to disk later; the value is readable from prefs at once.
                settings.prefs.edit().putLong("screenTimePauseMillis", time).apply()
                settings.setPauseStartDate(Date())

                controller.dismiss()
            }
            else -> {
                val millis = pauseTime.toLong()
                // TelvoRo kind 0 dismisses the controller itself, so no dismiss follows here.
                val task = TelvoRo(0, millis, controller)
                var realm: b_2? = null
                try {
                    realm = q_2.n()
                    task.invoke(realm)
                } finally {
                    if (realm != null && !realm.j()) {
                        realm.close()
                    }
                }
            }
        }
    }
}
