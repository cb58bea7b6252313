package app.device

/** A success callback as StatisticWrapper implements it (kind with a Function0 target). */
interface SuccessCallback {
    fun onSuccess()
}
