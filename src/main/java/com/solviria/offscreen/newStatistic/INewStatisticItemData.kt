package com.solviria.offscreen.newStatistic

/**
 * One value of a statistic page: the time of one type over one range.
 */
interface INewStatisticItemData
