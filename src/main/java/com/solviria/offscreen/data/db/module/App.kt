/*
 * A Realm row for one app, keyed by package name, that can also be passed as a Parcelable. It also
 * serves as an item type of the new statistics, using its label as the title and its package name
 * as the identity.
 */
package com.solviria.offscreen.data.db.module

import android.os.Parcelable
import com.solviria.offscreen.newStatistic.INewStatisticTypeItemData
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * An installed app and the user's settings for it. A limit of -1 means no daily limit.
 */
@Parcelize
open class App(
    var label: String = "",
    @PrimaryKey var packageName: String = "",
    var limit: Long = -1L,
    var alwaysAllowed: Boolean = false,
    var notRecord: Boolean = false,
    var focusWhiteList: Boolean = false,
    var limitNotify: Long = 0L,
    var notifyForUI: String = "",
) : RealmObject(), Parcelable, INewStatisticTypeItemData {

    /**
     * Copies the eight constructor properties into a new object; a property added to the primary
     * constructor must be added here too, or the copy takes its default.
     */
    constructor(app: App) : this(
        app.label, app.packageName, app.limit, app.alwaysAllowed, app.notRecord, app.focusWhiteList,
        app.limitNotify, app.notifyForUI
    )

    /**
     * Only exactly -1 means no limit; a limit of 0 or any other negative value counts as a limit.
     */
    val isNoLimit: Boolean
        get() = limit == -1L

    override val typeTitle: String
        get() = label

    /**
     * This is the same value as the primary key, so statistic items match App rows by package
     * name.
     */
    override val identity: String
        get() = packageName
}
