package app.accessibility

import android.view.View

/** Copy of androidx.core's AccessibilityViewCommand as StatisticWrapper implements it (perform on a view). */
interface ViewCommand {
    fun perform(view: View): Boolean
}
