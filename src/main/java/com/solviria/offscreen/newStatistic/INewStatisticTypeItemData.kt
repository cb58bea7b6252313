package com.solviria.offscreen.newStatistic

/**
 * A type a statistic page breaks its data down by (an app, a focus tag).
 */
interface INewStatisticTypeItemData {
    val typeTitle: String
    val identity: String
}
