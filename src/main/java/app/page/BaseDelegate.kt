/*
 * Gives subclasses access to app components (context, prefs, storage, logger, navigator, timer,
 * metrics) by reading them from the object stored in delegate. One of three constructors sets
 * delegate to a ComponentHost, a SourceRef or a title string. Each component getter and stopTimer
 * casts delegate to ComponentHost on every call, so they work only on instances built from a host;
 * on the other two the cast throws ClassCastException. Prefs and storage pass through
 * ComponentHost.checkComponent, and navigator and timer through ComponentHost.checkService, before
 * use; context, logger and metrics are returned unchecked.
 */
package app.page

import android.content.Context
import app.checks.Checks
import app.component.ComponentHost
import app.component.ComponentProvider
import app.component.Navigator
import app.component.Prefs
import app.component.Storage
import app.component.TimerService
import app.logging.Logger
import app.metrics.Metrics
import app.origin.SourceRef

abstract class BaseDelegate : ComponentProvider {
    /**
     * Holds whatever the constructor received and is never reassigned after construction.
     */
    val delegate: Any

    override val context: Context
        @Suppress("USELESS_CAST")
        get() = (delegate as ComponentHost).context

    val prefs: Prefs
        @Suppress("USELESS_CAST")
        get() {
            val component = (delegate as ComponentHost).prefs
            ComponentHost.checkComponent(component)
            return component
        }

    val storage: Storage
        @Suppress("USELESS_CAST")
        get() {
            val component = (delegate as ComponentHost).storage
            ComponentHost.checkComponent(component)
            return component
        }

    override val logger: Logger
        @Suppress("USELESS_CAST")
        get() = (delegate as ComponentHost).logger

    override val navigator: Navigator
        @Suppress("USELESS_CAST")
        get() {
            val service = (delegate as ComponentHost).navigator
            ComponentHost.checkService(service)
            return service
        }

    override val timer: TimerService
        @Suppress("USELESS_CAST")
        get() {
            val service = (delegate as ComponentHost).timer
            ComponentHost.checkService(service)
            return service
        }

    override val metrics: Metrics
        @Suppress("USELESS_CAST")
        get() = (delegate as ComponentHost).metrics

    fun stopTimer() {
        @Suppress("USELESS_CAST")
        val service = (delegate as ComponentHost).timer
        ComponentHost.checkService(service)
        service.stop()
    }

    constructor(host: ComponentHost) {
        Checks.checkNotNull(host)
        delegate = host
    }

    constructor(source: SourceRef) {
        delegate = source
    }

    constructor(title: String) {
        delegate = title
    }

    /** The title an instance was built with (a report page's), else null. */
    val title: String?
        get() = delegate as? String
}
