package app.data

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * A stretch the device was in use, kept while the app polls (usage mode 2).
 */
open class TimeRange(
    @PrimaryKey var id: String = "",
    var deviceId: String = "",
    var start: Date = Date(),
    var end: Date = Date(),
    var isDeleted: Boolean = false,
) : RealmObject()
