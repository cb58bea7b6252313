package app.callbacks

import app.settings.AppSettings
import prefs.PrefsEditor

/**
 * Turns off saving logs locally and automatic backup if they are on.
 */
object ClearDebugPrefsTask : Function0<Unit> {

    override fun invoke() {
        // Reset saveLogToLocal to false
        val prefs = AppSettings.instance.prefs
        // Each key is written only when it is currently true; unset or false keys are left
        // untouched.
        if (prefs.getBoolean("saveLogToLocal", false)) {
            PrefsEditor.putBoolean(prefs, "saveLogToLocal", false)
        }

        // Reset autoBackup to false
        if (prefs.getBoolean("autoBackup", false)) {
            PrefsEditor.putBoolean(prefs, "autoBackup", false)
        }
    }
}
