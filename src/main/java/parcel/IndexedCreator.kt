/*
 * Rebuilds parcelable objects from a parcel for the type that the construction-time kind selects.
 * Only kind 25, the bottom tab layout's saved state, is handled; any other kind throws.
 */
package parcel

import android.os.Parcel
import android.os.Parcelable
import com.solviria.offscreen.view.tab.BottomTabLayout

/**
 * Parcel creator shared by several parcelable types; [kind] picks the one to build.
 */
class IndexedCreator<T>(private val kind: Int) : Parcelable.Creator<T> {

    /**
     * The unchecked cast holds only when T is the type that the kind builds.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(parcel: Parcel): T = when (kind) {
        25 -> BottomTabLayout.SavedState(parcel)
        else -> throw IllegalArgumentException("kind $kind")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = when (kind) {
        25 -> arrayOfNulls<BottomTabLayout.SavedState>(size)
        else -> throw IllegalArgumentException("kind $kind")
    } as Array<T?>
}
