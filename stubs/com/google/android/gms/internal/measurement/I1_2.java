// Stand-in for an app data holder that R8 placed in a Play services package (minified I1_2): the app list (b) and
// the packages that cannot be removed from it (c).
package com.google.android.gms.internal.measurement;

public class I1_2 {
    public final Object b;
    public final Object c;

    public I1_2(Object b, Object c) {
        this.b = b;
        this.c = c;
    }
}
