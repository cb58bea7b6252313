// Stand-ins for two lifecycle-process internals that the copied LifecycleDispatcher callback names:
// EmptyActivityLifecycleCallbacks (package-private there, minified l_2) and a holder (S_2) read only so that its
// class loads.
package androidx.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

open class l_2 : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

object S_2 {
    @JvmField
    val b: Any = Any()
}
