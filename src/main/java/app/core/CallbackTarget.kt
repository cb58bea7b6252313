package app.core

/** A callback role of StatisticWrapper (a marker here). */
interface CallbackTarget
