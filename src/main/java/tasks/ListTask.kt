package tasks

import com.solviria.offscreen.data.db.module.Daily
import io.realm.Realm

/** Every day's record, detached from the Realm (readable after it is closed). */
class ListTask private constructor() : (Realm) -> List<Daily> {
    override fun invoke(realm: Realm): List<Daily> = realm.copyFromRealm(realm.where(Daily::class.java).findAll())

    companion object {
        @JvmField
        val instance = ListTask()
    }
}
