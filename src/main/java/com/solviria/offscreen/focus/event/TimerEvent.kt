package com.solviria.offscreen.focus.event

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator
import com.solviria.offscreen.data.module.CountdownTimer
import com.solviria.offscreen.data.module.PomodoroTimer

/**
 * The timer a focus session runs: a pomodoro, a countdown, or (neither, [addTimeTimer]) a timer
 * that counts up. Posted when the user picks one, and stored as JSON (Gson, by field name).
 */
data class TimerEvent(
    val pomodoroTimer: PomodoroTimer?,
    val countdownTimer: CountdownTimer?,
    val addTimeTimer: Boolean,
) : Parcelable {

    override fun describeContents(): Int = 0

    /** Each timer follows an int that says whether it is there; ParcelCreator kind 2 reads this. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (pomodoroTimer == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            pomodoroTimer.writeToParcel(out, flags)
        }
        if (countdownTimer == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            countdownTimer.writeToParcel(out, flags)
        }
        out.writeInt(if (addTimeTimer) 1 else 0)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR = ParcelCreator(2) as Parcelable.Creator<TimerEvent>
    }
}
