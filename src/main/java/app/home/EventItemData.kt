package app.home

/**
 * Plain value holder for one event row; equality and hashing compare all six fields.
 */
data class EventItemData(
    val title: String,
    val icon: Int,
    val msg: String,
    val msg1: String,
    val isPro: Boolean,
    val dateType: Int,
)
