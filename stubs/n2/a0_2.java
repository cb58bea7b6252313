// Stand-in for LocalBroadcastManager's BroadcastRecord (minified n2.a0_2): the intent (b) and its receivers (c).
package n2;

import android.content.Intent;
import java.util.ArrayList;

public class a0_2 {
    public final Intent b;
    public final ArrayList<r0.a_2> c;

    public a0_2(Intent intent, ArrayList<r0.a_2> receivers) {
        this.b = intent;
        this.c = receivers;
    }
}
