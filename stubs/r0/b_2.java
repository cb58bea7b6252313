// Stand-in for androidx.localbroadcastmanager's LocalBroadcastManager internals as the copied delivery loop reads
// them (minified r0.b_2): the app context (a), the receivers map used as the lock (b), pending broadcasts (d).
package r0;

import android.content.BroadcastReceiver;
import android.content.Context;
import java.util.ArrayList;
import java.util.HashMap;

public class b_2 {
    public Context a;
    public final HashMap<BroadcastReceiver, ArrayList<a_2>> b = new HashMap<>();
    public final ArrayList<n2.a0_2> d = new ArrayList<>();
}
