// Stand-in for protobuf-lite's ArrayDecoders.Registers as shaded into Play services (minified
// com.google.android.gms.internal.measurement.W1_2): the decoded int (a), long (b) and object (c).
package com.google.android.gms.internal.measurement;

public final class W1_2 {
    public int a;
    public long b;
    public Object c;
}
