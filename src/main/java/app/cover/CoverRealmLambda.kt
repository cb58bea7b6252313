/*
 * Realm task that takes an open Realm as its argument; casting any other value throws. Kind 0
 * records a pause of timeMillis with the current date for the current session, dismisses the
 * target helper and returns Unit. Any other kind updates the target App's limitNotify and returns
 * that call's result.
 */
package app.cover

import app.datamanager.DataManagerHolder
import app.device.AppUtils
import com.solviria.offscreen.data.db.module.App
import io.realm.Realm
import java.util.Date

class CoverRealmLambda(val kind: Int, val timeMillis: Long, val target: Any?) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        val realm = value as Realm
        return when (kind) {
            0 -> {
                val sessionId = AppUtils.sessionId()
                DataManagerHolder.instance.recordPause(timeMillis, Date(), sessionId, realm)
                (target as NotifyCoverViewHelper).dismiss()
                Unit
            }
            else -> DataManagerHolder.instance.updateLimitNotify(timeMillis, (target as App).limitNotify, target.packageName, realm)
        }
    }
}
