package app.sheet

import com.google.android.material.sidesheet.SideSheetBehavior

/**
 * Copy of material's SideSheetBehavior.StateSettlingTracker as its posted step reads it: whether a step is
 * posted, the behavior it settles, the state it settles to, and continueSettling(state), which takes a new target.
 */
class SheetSettleTask(val behavior: SideSheetBehavior<*>) {
    var posted = false
    var targetState = 0

    fun continueSettling(state: Int) {
        targetState = state
    }
}
