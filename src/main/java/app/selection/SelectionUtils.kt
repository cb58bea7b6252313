package app.selection

import android.view.View

object SelectionUtils {
    /** Selects [selected] and unselects every other view of [items]. */
    @JvmStatic
    fun selectOnly(selected: View, items: Array<out View>) {
        for (item in items) item.isSelected = item === selected
    }
}
