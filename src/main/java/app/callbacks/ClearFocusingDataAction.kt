package app.callbacks

import dialogs.AlertDialogBuilder
import app.datamanager.FocusConfig

/**
 * Clears the saved focusing data.
 */
val ClearFocusingDataAction: (AlertDialogBuilder) -> Unit = { _: AlertDialogBuilder ->
    FocusConfig.DEFAULT.saveFocusingData(null)
}
