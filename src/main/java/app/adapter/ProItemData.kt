/*
 * Immutable item with an optional title and an optional icon resource id.
 */
package app.adapter

data class ProItemData(
    val title: String?,
    val iconResId: Int?
)
