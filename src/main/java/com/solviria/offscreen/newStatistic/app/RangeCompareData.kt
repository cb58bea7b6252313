package com.solviria.offscreen.newStatistic.app

import android.os.Parcelable
import com.solviria.offscreen.data.db.module.App
import kotlinx.parcelize.Parcelize

/**
 * A null increased shows no trend icon; tip becomes the tip text.
 */
@Parcelize
data class RangeCompareData(
    val increased: Boolean?,
    val tip: String,
    val app: App
): Parcelable
