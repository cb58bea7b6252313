package app.cover

import app.settings.AppSettings
import io.realm.BaseRealm
import io.realm.Realm
import java.util.Date

/**
 * Receives the time picked in PauseDialog; kind 0 stores it in preferences, others record it
 * through CoverRealmLambda.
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
                // CoverRealmLambda kind 0 dismisses the controller itself, so no dismiss follows here.
                val task = CoverRealmLambda(0, millis, controller)
                var realm: BaseRealm? = null
                try {
                    realm = Realm.getDefaultInstance()
                    task.invoke(realm)
                } finally {
                    if (realm != null && !realm.isClosed) {
                        realm.close()
                    }
                }
            }
        }
    }
}
