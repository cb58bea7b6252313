package app.storage

import android.content.Context

/** Copy of firebase-sessions' local settings store as AdapterHolder builds it (Firebase is not used here). */
class LocalStore(val context: Context, val kind: Int)
