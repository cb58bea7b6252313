package app.util

import android.view.View
import android.view.ViewTreeObserver
import util.FontMetricsHolder

/** Calls [listener] on every global layout of this view's tree. */
fun View.observeLayout(listener: ViewTreeObserver.OnGlobalLayoutListener) =
    FontMetricsHolder.addLayoutListener(this, listener)
