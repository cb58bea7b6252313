package app.util

import android.view.View
import android.view.ViewTreeObserver

/**
 * Calls [listener] once, on the next global layout of this view's tree: the share pages' listeners
 * change the layout there, which lays the tree out again.
 */
fun View.observeLayout(listener: ViewTreeObserver.OnGlobalLayoutListener) {
    val view = this
    view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            listener.onGlobalLayout()
        }
    })
}
