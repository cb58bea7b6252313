package app.model

import android.content.pm.PackageManager
import app.lifecycle.PageStack
import app.util.DateTimeUtils
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.AppUsageDaily
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.data.module.CountdownTimer
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.Sort
import model.DeviceRecord
import java.util.Date
import java.util.UUID

/**
 * The stored data's reads and writes that several screens share: apps and their flags, pickups
 * (FocusSession rows), daily app usage by range and package, focuses, tags. Other names:
 * AppDao, FocusDao, RealmRepository, AppRepository, PickupDbHelper.
 * A range index is DateTimeUtils.dayRange's: 0 day, 1 week, 2 month, 3 year.
 */
object AppModelFactory {
    @JvmField
    val instance: AppModelFactory = this

    /** The countdown a new tag starts with. */
    @JvmStatic
    fun defaultCountdownTimer(): CountdownTimer = CountdownTimer(CountdownTimer.DEFAULT_VALUE)

    // ---- apps ----

    /** A new, unstored App for [pkgName], labelled as the package manager names it ("" if not installed). */
    @JvmStatic
    fun createApp(pkgName: String?, notRecord: Boolean, alwaysAllowed: Boolean, focusWhiteList: Boolean): App {
        val packageName = pkgName ?: ""
        return App(
            label = appLabel(packageName),
            packageName = packageName,
            notRecord = notRecord,
            alwaysAllowed = alwaysAllowed,
            focusWhiteList = focusWhiteList,
        )
    }

    /** Stores a new App for [pkgName] with [label] and returns the stored one. */
    @JvmStatic
    fun createApp(realm: Realm, pkgName: String, label: String): App {
        val ownTransaction = !realm.isInTransaction
        if (ownTransaction) realm.beginTransaction()
        val app = realm.createObject(App::class.java, pkgName)
        app.label = label
        if (ownTransaction) realm.commitTransaction()
        return app
    }

    private fun appLabel(packageName: String): String = try {
        val pm = PageStack.getContext().packageManager
        pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString()
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    /** The stored App of [packageName], made (unflagged) when there is none; [change] is written in a transaction. */
    private fun changeApp(realm: Realm, packageName: String, change: (App) -> Unit) {
        realm.executeTransaction {
            val app = it.where(App::class.java).equalTo("packageName", packageName).findFirst()
                ?: it.createObject(App::class.java, packageName).also { created -> created.label = appLabel(packageName) }
            change(app)
        }
    }

    @JvmStatic
    fun setNotRecord(notRecord: Boolean, packageName: String, realm: Realm) =
        changeApp(realm, packageName) { it.notRecord = notRecord }

    /** Always allowed: app limits never cover the app. */
    @JvmStatic
    fun setAlwaysAllowed(alwaysAllowed: Boolean, packageName: String, realm: Realm) =
        changeApp(realm, packageName) { it.alwaysAllowed = alwaysAllowed }

    /** Focus whitelist: focus mode lets the app open. */
    @JvmStatic
    fun setFocusWhiteList(realm: Realm, packageName: String, focusWhiteList: Boolean) =
        changeApp(realm, packageName) { it.focusWhiteList = focusWhiteList }

    // ---- pickups ----

    /** The latest pickup (by end) that is not deleted, or null. */
    @JvmStatic
    fun findPickup(realm: Realm): FocusSession? =
        realm.where(FocusSession::class.java)
            .equalTo("isDeleted", false)
            .sort("end", Sort.DESCENDING)
            .findFirst()

    /** A new pickup of this device (the DeviceRecord DataManager keeps), starting and ending now. */
    @JvmStatic
    fun createPickup(realm: Realm): FocusSession {
        val now = Date()
        val pickup = FocusSession(0).apply {
            id = UUID.randomUUID().toString()
            deviceId = realm.where(DeviceRecord::class.java).findFirst()?.id ?: ""
            start = now
            end = now
            flag = false
        }
        realm.executeTransaction { it.insertOrUpdate(pickup) }
        return pickup
    }

    @JvmStatic
    fun updatePickup(end: Date, pickup: FocusSession, realm: Realm) {
        realm.executeTransaction { pickup.end = end }
    }

    // ---- daily app usage ----

    /**
     * The AppUsageDaily rows of the range [rangeIndex] around [date], of [packageNames] (all
     * packages when null or empty), sorted by date when [sortByDate].
     */
    @JvmStatic
    fun getUsages(
        rangeIndex: Int,
        date: Date,
        packageNames: List<String>?,
        realm: Realm,
        sortByDate: Boolean,
        descending: Boolean,
    ): List<AppUsageDaily> {
        val range = DateTimeUtils.dayRange(date, rangeIndex)
        val query = realm.where(AppUsageDaily::class.java)
            .greaterThanOrEqualTo("date", DateTimeUtils.startOfDay(range.first))
            .lessThanOrEqualTo("date", range.second)
        if (!packageNames.isNullOrEmpty()) {
            query.`in`("packageName", packageNames.toTypedArray())
        }
        if (sortByDate) {
            query.sort("date", if (descending) Sort.DESCENDING else Sort.ASCENDING)
        }
        return query.findAll()
    }

    @JvmStatic
    fun queryDaily(
        rangeIndex: Int,
        date: Date,
        packageNames: List<String>?,
        realm: Realm,
        sortByDate: Boolean,
        descending: Boolean,
    ): List<AppUsageDaily> = getUsages(rangeIndex, date, packageNames, realm, sortByDate, descending)

    // ---- focuses and tags ----

    /** The focuses that started in the range [rangeIndex] around [date] (of [tagId] when given), by start. */
    @JvmStatic
    fun query(rangeIndex: Int, date: Date, tagId: String?, realm: Realm, descending: Boolean): RealmQuery<Focus> {
        val range = DateTimeUtils.dayRange(date, rangeIndex)
        val query = realm.where(Focus::class.java)
            .greaterThanOrEqualTo("start", range.first)
            .lessThanOrEqualTo("start", range.second)
        if (tagId != null) query.equalTo("tagId", tagId)
        return query.sort("start", if (descending) Sort.DESCENDING else Sort.ASCENDING)
    }

    /** The focuses that started from [start] to [end]; without [end], to the end of [start]'s day. */
    @JvmStatic
    fun queryFocuses(start: Date, end: Date?, realm: Realm): List<Focus> =
        realm.where(Focus::class.java)
            .greaterThanOrEqualTo("start", DateTimeUtils.startOfDay(start))
            .lessThanOrEqualTo("start", end ?: DateTimeUtils.endOfDay(start))
            .sort("start")
            .findAll()

    /** The tags, in their sort order. */
    @JvmStatic
    fun listTags(kind: Int, realm: Realm, ascending: Boolean): List<Tag> =
        realm.where(Tag::class.java).sort("sort", if (ascending) Sort.ASCENDING else Sort.DESCENDING).findAll()

    @JvmStatic
    fun saveTags(tags: List<Tag>, realm: Realm) {
        realm.executeTransaction { it.insertOrUpdate(tags) }
    }
}
