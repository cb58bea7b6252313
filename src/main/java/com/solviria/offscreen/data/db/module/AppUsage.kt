package com.solviria.offscreen.data.db.module

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * One stretch of an app in the foreground, read from the usage events. endFromUsage is false when
 * the stretch was cut at the time of reading while the app was still in front.
 */
open class AppUsage(
    @PrimaryKey var id: String = "",
    var packageName: String = "",
    var start: Date = Date(),
    var end: Date = Date(),
    var durationMillis: Long = 0L,
    var endFromUsage: Boolean = true,
) : RealmObject()
