// Stand-in for a minified Play services measurement task (com.google.android.gms.internal.measurement.p0_2) that logs
// one event (origin, name, parameters); it does nothing here.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public class p0_2 implements Runnable {
    public p0_2(g0_2 client, String origin, String name, Bundle params) {}

    @Override
    public void run() {}
}
