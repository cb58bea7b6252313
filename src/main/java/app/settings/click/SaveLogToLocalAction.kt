/*
 * Saves the saveLogToLocal preference with apply; logging setup runs again only when the option is
 * turned off.
 */
package app.settings.click

import app.settings.AppSettings
import app.log.AppUtils

class SaveLogToLocalAction(val logEnabled: Boolean): ()-> Unit{
    override fun invoke() {
        AppSettings.instance.sharedPreferences.edit().putBoolean("saveLogToLocal", logEnabled).apply()
        if(!logEnabled) {
            AppUtils.setupLogging()
        }
    }
}
