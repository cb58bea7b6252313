package parcel

import android.os.Parcel
import android.os.Parcelable
import com.solviria.offscreen.data.db.module.Tag

/**
 * Parcel creator shared by Tag and its two older timer forms; [kind] picks the one to build. Each
 * reads what its type's writeToParcel wrote, in the same order.
 */
class TagCreator<T>(private val kind: Int) : Parcelable.Creator<T> {

    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(parcel: Parcel): T = when (kind) {
        15 -> Tag.CountdownTimerWrong(parcel.readLong())
        16 -> Tag(
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0,
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt()
        )
        17 -> Tag.PomodoroTimerWrong(
            parcel.readLong(), parcel.readLong(), parcel.readInt(), parcel.readLong(), parcel.readInt() != 0
        )
        else -> throw IllegalArgumentException("kind $kind")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = when (kind) {
        15 -> arrayOfNulls<Tag.CountdownTimerWrong>(size)
        16 -> arrayOfNulls<Tag>(size)
        17 -> arrayOfNulls<Tag.PomodoroTimerWrong>(size)
        else -> throw IllegalArgumentException("kind $kind")
    } as Array<T?>
}
