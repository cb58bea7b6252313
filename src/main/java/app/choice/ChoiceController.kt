package app.choice

import androidx.recyclerview.widget.RecyclerView

/** A list whose rows can be picked: [items] by row position, and the [listener] told of a pick. */
open class ChoiceController(var items: List<Any?> = emptyList()) {
    var listener: Listener? = null

    interface Listener {
        fun onItemSelected(holder: RecyclerView.ViewHolder, item: Any)
    }
}
