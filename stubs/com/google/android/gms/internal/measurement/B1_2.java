// Stand-in for a minified Play services measurement config observer holder (B1_2): a is set when the observed
// config changes.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicBoolean;

public class B1_2 {
    public final AtomicBoolean a = new AtomicBoolean(false);
}
