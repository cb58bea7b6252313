package event

import com.solviria.offscreen.data.db.module.App

/**
 * An app was put on or taken off the always-allowed list; appInfo is the same app.
 */
class AlwaysAllowedEvent(val app: App) {
    val appInfo: App get() = app
}
