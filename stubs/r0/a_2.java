// Stand-in for LocalBroadcastManager's ReceiverRecord (minified r0.a_2): the receiver (b) and whether it is dead (d).
package r0;

import android.content.BroadcastReceiver;

public class a_2 {
    public final BroadcastReceiver b;
    public boolean d;

    public a_2(BroadcastReceiver receiver) {
        this.b = receiver;
    }
}
