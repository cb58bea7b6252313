/*
 * Stores a tag in Realm, keeping its pomodoro and countdown settings as JSON strings that are
 * decoded into timer objects only when asked for. If the first decode gives a zero duration, the
 * same JSON is decoded again with a second field layout. getTimerEvent combines both decoded
 * timers with a check of typeString. Equality and hashing use only id. Each Parcelable here writes
 * its fields in a fixed order that a reader must follow.
 */
package com.solviria.offscreen.data.db.module

import json.FocusingDataJson
import app.lifecycle.StringResources
import res.StringIds

import android.os.Parcel
import android.os.Parcelable
import parcel.TagCreator
import android.text.TextUtils

import com.google.gson.reflect.TypeToken
import com.solviria.offscreen.data.module.CountdownTimer
import com.solviria.offscreen.data.module.PomodoroTimer
import com.solviria.offscreen.focus.event.TimerEvent
import com.solviria.offscreen.newStatistic.INewStatisticTypeItemData

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.io.Serializable

open class Tag(
    id: String = "",
    title: String = "",
    emoji: String = "",
    isDefault: Boolean = false,
    typeString: String = "",
    pomodoroTimer: String? = "",
    countdownTimer: String = "",
    sort: Int = Int.MAX_VALUE
) : RealmObject(), Parcelable, INewStatisticTypeItemData, Serializable {
    @PrimaryKey var id: String = id
    var title: String = title
    var emoji: String = emoji
    var isDefault: Boolean = isDefault
    var typeString: String = typeString
    /**
     * A null argument is stored as an empty string, which getPomodoroTimer then treats as no
     * timer.
     */
    var pomodoroTimer: String = pomodoroTimer ?: ""
    var countdownTimer: String = countdownTimer

    /**
     * Defaults to Int.MAX_VALUE, so a tag built without a sort value sorts after, for example, a
     * tag with sort 0 in ascending order.
     */
    var sort: Int = sort

    // Field names match the stored JSON, which Gson reads by name.
    data class PomodoroTimerWrong(
        private val a: Long,
        private val b: Long,
        private val c: Int,
        private val d: Long,
        private val e: Boolean
    ) : Parcelable {
        /**
         * The five fields are passed by position, so their order must match the PomodoroTimer
         * constructor's parameters.
         */
        fun correct(): PomodoroTimer = PomodoroTimer(a, b, c, d, e)

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(a)
            out.writeLong(b)
            out.writeInt(c)
            out.writeLong(d)
            // The Boolean goes out as an Int, 1 for true and 0 for false.
            out.writeInt(if (e) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PomodoroTimerWrong> = TagCreator(17)
        }
    }
    // Field name matches the stored JSON, which Gson reads by name.
    data class CountdownTimerWrong(
        private val a: Long
    ) : Parcelable {
        fun correct(): CountdownTimer = CountdownTimer(a)

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(a)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CountdownTimerWrong> = TagCreator(15)
        }
    }

    // A zero duration means the JSON uses the old field layout; parse it that way instead.
    private fun parsePomodoroTimerCompat(json: String): PomodoroTimer? {
        // A null result is returned as null without a retry; only a non-null timer whose duration
        // is 0L triggers the second parse.
        val timer = FocusingDataJson.fromJson(json, object : TypeToken<PomodoroTimer>() {}.type) as PomodoroTimer?
        if (timer != null && timer.duration == 0L) {
            val wrong = FocusingDataJson.fromJson(json, object : TypeToken<PomodoroTimerWrong>() {}.type) as PomodoroTimerWrong?
            return wrong?.correct()
        }
        // A non-null timer with a nonzero duration is returned exactly as parsed.
        return timer
    }

    // A zero duration means the JSON uses the old field layout; parse it that way instead.
    private fun parseCountdownTimerCompat(json: String): CountdownTimer? {
        val timer = FocusingDataJson.fromJson(json, object : TypeToken<CountdownTimer>() {}.type) as CountdownTimer?
        if (timer != null && timer.duration == 0L) {
            // If this fallback parse gives null, the method returns null even though the first
            // parse produced a timer.
            val wrong = FocusingDataJson.fromJson(json, object : TypeToken<CountdownTimerWrong>() {}.type) as CountdownTimerWrong?
            return wrong?.correct()
        }
        return timer
    }

    fun getPomodoroTimer(): PomodoroTimer? {
        // An empty string returns null without parsing; otherwise the JSON is parsed again on
        // every call, with nothing cached.
        if (TextUtils.isEmpty(pomodoroTimer)) return null
        return parsePomodoroTimerCompat(pomodoroTimer)
    }

    fun getCountdownTimer(): CountdownTimer? {
        if (TextUtils.isEmpty(countdownTimer)) return null
        return parseCountdownTimerCompat(countdownTimer)
    }

    fun compactTitle(): String {
        // Default tags show a localized resource string instead of their stored title.
        return if (isDefault) {
            StringResources.getString(StringIds.focus_tag_default)
        } else {
            title
        }
    }

    /**
     * Statistics show the same display title that compactTitle returns.
     */
    override val typeTitle: String
        get() = this.compactTitle()

    override val identity: String
        get() = id

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        // Only id is compared, so two tags with the same id but different titles are equal,
        // consistent with hashCode.
        return if (other != null && other is Tag) {
            id == other.id
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * The write order is id, title, emoji, isDefault as 1 or 0, typeString, the two timer JSON
     * strings, then sort.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        out.writeString(emoji)
        out.writeInt(if (isDefault) 1 else 0)
        out.writeString(typeString)
        out.writeString(pomodoroTimer)
        out.writeString(countdownTimer)
        out.writeInt(sort)
    }

    fun getTimerEvent(): TimerEvent {
        val pomodoroTimer = getPomodoroTimer()
        val countdownTimer = getCountdownTimer()
        // The third argument is true only when typeString is exactly "addtime".
        return TimerEvent(pomodoroTimer, countdownTimer, TextUtils.equals(typeString, "addtime"))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Tag> = TagCreator(16)
    }
}
