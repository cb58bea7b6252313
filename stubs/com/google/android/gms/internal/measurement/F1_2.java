// Stand-in for a minified Play services measurement config loader (F1_2): its lock (e), cached values (i, null
// when stale), the invalidation task (c) and its listeners (l).
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class F1_2 {
    public final Object e = new Object();
    public volatile Map<String, String> i;
    public Runnable c = () -> {};
    public final List<Object> l = new ArrayList<>();
}
