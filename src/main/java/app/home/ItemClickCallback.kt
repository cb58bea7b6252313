package app.home

import android.view.View

/** Told which card of the home event grid ([position] in HomeEventLayout.items) was clicked. */
interface ItemClickCallback {
    fun onItemClick(view: View, position: Int)
}
