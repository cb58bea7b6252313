// Stand-ins for the component types a library base class copied as app.page.BaseDelegate names (its host
// form; no job of this app builds one): only the members BaseDelegate reads.
package app.component

import android.content.Context
import app.logging.Logger
import app.metrics.Metrics

interface Prefs
interface Storage
interface Navigator
interface TimerService { fun stop() }

interface ComponentProvider {
    val context: Context
    val logger: Logger
    val navigator: Navigator
    val timer: TimerService
    val metrics: Metrics
}

interface ComponentHost : ComponentProvider {
    val prefs: Prefs
    val storage: Storage

    companion object {
        fun checkComponent(component: Any?) { requireNotNull(component) }
        fun checkService(service: Any?) { requireNotNull(service) }
    }
}
