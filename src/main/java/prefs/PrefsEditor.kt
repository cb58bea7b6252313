/*
 * Writes a single boolean to a preferences file with apply, which saves it asynchronously.
 */
package prefs

import android.content.SharedPreferences

/**
 * One-value writes to a SharedPreferences.
 */
object PrefsEditor {
    @JvmStatic
    fun putBoolean(prefs: SharedPreferences, key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    /**
     * Same write, under a shorter name.
     */
    @JvmStatic
    fun put(prefs: SharedPreferences, key: String, value: Boolean) = putBoolean(prefs, key, value)
}
