package com.solviria.offscreen.data.module

import android.os.Parcel
import android.os.Parcelable

/**
 * Pomodoro settings, times in milliseconds: focus rounds of [duration] with a short break between
 * them and a long break after every [pomodoroCount]th; [autoBreak] starts breaks without asking.
 * Stored as JSON (Gson, by field name) in a tag; no default values, so a field the JSON lacks
 * reads as 0 (see Tag's older layout).
 */
data class PomodoroTimer(
    val duration: Long,
    val shortBreakDuration: Long,
    val pomodoroCount: Int,
    val longBreakDuration: Long,
    val autoBreak: Boolean,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(duration)
        out.writeLong(shortBreakDuration)
        out.writeInt(pomodoroCount)
        out.writeLong(longBreakDuration)
        out.writeInt(if (autoBreak) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PomodoroTimer> {
            override fun createFromParcel(parcel: Parcel) = PomodoroTimer(
                parcel.readLong(), parcel.readLong(), parcel.readInt(), parcel.readLong(), parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<PomodoroTimer>(size)
        }
    }
}
