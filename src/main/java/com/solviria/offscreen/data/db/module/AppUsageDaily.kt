package com.solviria.offscreen.data.db.module

import com.solviria.offscreen.newStatistic.INewStatisticItemData
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date
import java.util.UUID

/**
 * The time one app was used on one day.
 */
open class AppUsageDaily(
    @PrimaryKey var id: String = "",
    var date: Date = Date(),
    var millis: Long = 0L,
    var packageName: String = "",
) : RealmObject(), INewStatisticItemData {

    /** A statistic value: [typeId] is the package name, [duration] the time used. */
    constructor(date: Date, duration: Long, typeId: String) : this(UUID.randomUUID().toString(), date, duration, typeId)

    val duration: Long
        get() = millis

    val typeId: String
        get() = packageName
}
