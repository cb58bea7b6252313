/*
 * Opens the default preferences file on every read, using the application context that PageStack
 * holds.
 */
package prefs

import android.content.SharedPreferences
import app.lifecycle.PageStack

/**
 * The application's default SharedPreferences (<package>_preferences).
 */
object DefPrefs {
    val preferences: SharedPreferences
        get() {
            val context = PageStack.instance.applicationContext
            // Mode 0 is private mode.
            return context.getSharedPreferences(context.packageName + "_preferences", 0)
        }
}
