package selection

import app.settings.AppSettings

/**
 * What picking an option in a settings option dialog does, by kind (the dialog passes the picked
 * index): 14 the time format (0 = 24-hour, 1 = 12-hour), 15 the first day of the week (0 = Monday,
 * 1 = Sunday).
 */
class OptionSelectedCallback(val kind: Int) : (Int) -> Unit {
    override fun invoke(index: Int) {
        val prefs = AppSettings.instance.prefs
        when (kind) {
            14 -> prefs.edit().putBoolean("24HFormat", index == 0).apply()
            15 -> prefs.edit().putBoolean("isSundayFirst", index == 1).apply()
        }
    }
}
