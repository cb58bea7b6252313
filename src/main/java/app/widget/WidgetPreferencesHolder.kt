package app.widget

/**
 * Holds the one WidgetPreferences of the process.
 */
object WidgetPreferencesHolder {
    @JvmField
    val instance = WidgetPreferences()
}
