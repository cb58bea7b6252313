package app.util

import android.view.View
import android.view.ViewTreeObserver
import util.FontMetricsHolder

/**
 * Calls [listener] on the next global layout of this view's tree, once: the share page's listeners
 * resize the layout they watch, which would lay it out again without end.
 */
fun View.observeLayout(listener: ViewTreeObserver.OnGlobalLayoutListener) =
    FontMetricsHolder.addLayoutListener(this, object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            listener.onGlobalLayout()
        }
    })
