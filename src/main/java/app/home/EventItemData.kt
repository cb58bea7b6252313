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
) {
    /** The home event grid's names: message = msg, detail = msg1, id = dateType. */
    constructor(title: String, message: String, detail: String, icon: Int, id: Int, isPro: Boolean) :
        this(title, icon, message, detail, isPro, id)

    val message: String get() = msg
    val detail: String get() = msg1
    val id: Int get() = dateType
}
