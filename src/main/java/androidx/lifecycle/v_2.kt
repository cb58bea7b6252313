package androidx.lifecycle

import android.app.Activity
import android.os.Bundle

public class v_2 : l_2() {
    override fun onActivityCreated(activity : Activity, bundle : Bundle?) {
        // Read only for its class initialization side effect
        S_2.b
        // Runs ReportFragment.injectIfNeededIn on every activity as it is created.
        ReportFragment.injectIfNeededIn(activity)
    }
}
