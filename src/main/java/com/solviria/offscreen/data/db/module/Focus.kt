package com.solviria.offscreen.data.db.module

import android.os.Parcelable
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * One focus session of a tag: [duration] is the time set and [progress] the time focused, both in
 * seconds; it succeeded when the whole time was focused.
 */
@Parcelize
open class Focus(
    @PrimaryKey var id: String = "",
    var deviceId: String = "",
    var tagId: String = "",
    var start: Date = Date(),
    var end: Date = Date(),
    var duration: Double = 0.0,
    var progress: Double = 0.0,
    var typeString: String = "",
    var modeString: String = "",
) : RealmObject(), Parcelable {

    val progressMillis: Long
        get() = (progress * 1000).toLong()

    val isSuccess: Boolean
        get() = progress >= duration
}
