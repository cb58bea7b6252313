/*
 * Rebuilds parcelable objects of five kinds, chosen by type. Two kinds read the safe-parcel field
 * format, one reads a timer event, one reads a chart Entry, and any other type reads a list layout
 * manager's saved state. createFromParcel and newArray switch on the same type numbers, so both
 * must change together.
 */
package app.parcel

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.data.Entry
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.gms.common.internal.zat
import com.google.android.gms.common.internal.zav
import com.google.android.gms.signin.internal.zai
import com.google.android.gms.signin.internal.zak
import com.solviria.offscreen.data.module.CountdownTimer
import com.solviria.offscreen.data.module.PomodoroTimer
import com.solviria.offscreen.focus.event.TimerEvent

/**
 * Parcel creator shared by several parcelable types; [type] picks the one to build.
 */
class ParcelCreator(private val type: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(parcel: Parcel): Any {
        when (type) {
            0 -> {
                // validateObjectHeader reads the object's header and returns the parcel position
                // where its fields end; the loop reads fields until it reaches that point.
                val end = SafeParcelReader.validateObjectHeader(parcel)
                var versionCode = 0
                var request: zat? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    // The low 16 bits of each field header hold the field id. Unknown ids are
                    // skipped, so added fields don't break reading.
                    when (header and 0xFFFF) {
                        1 -> versionCode = SafeParcelReader.readInt(parcel, header)
                        2 -> request = SafeParcelReader.createParcelable(parcel, header, zat.CREATOR)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                // Throws if the loop stopped anywhere other than exactly at the object's end.
                SafeParcelReader.ensureAtEnd(parcel, end)
                return zai(versionCode, request)
            }
            1 -> {
                val end = SafeParcelReader.validateObjectHeader(parcel)
                var versionCode = 0
                var result: ConnectionResult? = null
                var response: zav? = null
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> versionCode = SafeParcelReader.readInt(parcel, header)
                        2 -> result = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR)
                        3 -> response = SafeParcelReader.createParcelable(parcel, header, zav.CREATOR)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end)
                return zak(versionCode, result, response)
            }
            // Values are read in the order they were written. Each timer is preceded by a
            // present-flag, where 0 means null, and the last value is a boolean stored as an int.
            2 -> return TimerEvent(
                if (parcel.readInt() == 0) null else PomodoroTimer.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) CountdownTimer.CREATOR.createFromParcel(parcel) else null,
                parcel.readInt() != 0,
            )
            3 -> {
                val entry = Entry()
                entry.x = parcel.readFloat()
                entry.y = parcel.readFloat()
                // A flag of 1 means an optional data payload follows the two coordinates; any
                // other value leaves data unset.
                if (parcel.readInt() == 1) {
                    entry.data = parcel.readParcelable<Parcelable>(Any::class.java.classLoader)
                }
                return entry
            }
            else -> {
                return LinearLayoutManager.SavedState.CREATOR.createFromParcel(parcel)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        return when (type) {
            0 -> arrayOfNulls<zai>(size)
            1 -> arrayOfNulls<zak>(size)
            2 -> arrayOfNulls<TimerEvent>(size)
            3 -> arrayOfNulls<Entry>(size)
            else -> arrayOfNulls<LinearLayoutManager.SavedState>(size)
        } as Array<Any?>
    }
}
