package app.endicon

import android.widget.AutoCompleteTextView

/** Copy of the part of material's ClearTextEndIconDelegate that a posted task calls: animateIcon(show). */
open class ClearIconDelegate {
    open fun animateIcon(show: Boolean) {}
}

/**
 * Copy of the part of material's DropdownMenuEndIconDelegate that a posted task reads: the text view whose popup it
 * follows, setEndIconChecked, and whether the popup state changed (popupDirty).
 */
open class DropdownIconDelegate(val autoCompleteTextView: AutoCompleteTextView) {
    var popupDirty = false

    open fun setEndIconChecked(checked: Boolean) {}
}
