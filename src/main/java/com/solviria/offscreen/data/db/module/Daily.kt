package com.solviria.offscreen.data.db.module

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * The report of one day, kept by its date (the start of the day). firstPickup and lastPickup are
 * milliseconds from the start of the day (lastPickup may be negative: the evening before).
 */
open class Daily(
    @PrimaryKey var id: String = "",
    var date: Date = Date(),
    var pickupDuration: Long = 0L,
    var pickupTimes: Int = 0,
    var maxContinuousUse: Long = 0L,
    var bestDetox: Long = 0L,
    var sleepTime: Long = 0L,
    var checkingEvery: Int = 0,
    var lastPickup: Long = 0L,
    var firstPickup: Long = 0L,
) : RealmObject()
