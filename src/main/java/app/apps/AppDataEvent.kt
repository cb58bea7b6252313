package app.apps

import com.solviria.offscreen.data.db.module.App

/** A change to an app's data. */
open class AppDataEvent

/** An app was checked or unchecked in an app list. */
class AppInfoEvent(val checked: Boolean, val appInfo: App) : AppDataEvent()
