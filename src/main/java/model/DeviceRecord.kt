package model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * This device; its id marks the records it makes.
 */
open class DeviceRecord(
    @PrimaryKey var id: String = "",
    var name: String = "",
    var isDeleted: Boolean = false,
    var createdAt: Date = Date(),
) : RealmObject()
