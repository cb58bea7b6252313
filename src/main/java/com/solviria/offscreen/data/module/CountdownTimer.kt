package com.solviria.offscreen.data.module

import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.TimeUnit

/**
 * A countdown of [duration] milliseconds. Stored as JSON (Gson, by field name) in a tag; no default
 * values, so a field the JSON lacks reads as 0 (see Tag's older layout).
 */
data class CountdownTimer(val duration: Long) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(duration)
    }

    companion object {
        /** The countdown a new tag starts with. */
        @JvmField
        val DEFAULT_VALUE: Long = TimeUnit.MINUTES.toMillis(25)

        @JvmField
        val CREATOR = object : Parcelable.Creator<CountdownTimer> {
            override fun createFromParcel(parcel: Parcel) = CountdownTimer(parcel.readLong())
            override fun newArray(size: Int) = arrayOfNulls<CountdownTimer>(size)
        }
    }
}
