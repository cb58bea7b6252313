// Stand-in for a minified Play services measurement client (com.google.android.gms.internal.measurement.g0_2):
// b(task) queues a task; nothing is measured here, so it is dropped.
package com.google.android.gms.internal.measurement;

public class g0_2 {
    public void b(Runnable task) {}
}
