package app.actionbar

import android.view.Window
import androidx.appcompat.widget.Toolbar

/**
 * Copy of appcompat's ToolbarActionBar as its menu callback reads it: the decor toolbar (whose toolbar shows the
 * overflow menu) and the window callback.
 */
class ToolbarBarController(val decorToolbar: Decor, val windowCallback: Window.Callback) {
    class Decor(val toolbar: Toolbar)
}
