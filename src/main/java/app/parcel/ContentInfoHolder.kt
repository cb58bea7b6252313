package app.parcel

import android.content.ClipData
import android.view.ContentInfo

/** Copy of androidx.core's ContentInfoCompat.Compat as StatisticWrapper implements it (kind 6 wraps a ContentInfo). */
interface ContentInfoHolder {
    fun getClip(): ClipData

    fun getFlags(): Int

    fun getWrapped(): ContentInfo

    fun getSource(): Int
}
