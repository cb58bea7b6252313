// Stand-in for protobuf-lite's Schema as shaded into Play Billing (minified e0_2): f() newInstance, a(message)
// makeImmutable, e(message, data, position, limit, registers) mergeFrom.
package com.google.android.gms.internal.play_billing;

import com.google.android.gms.internal.measurement.W1_2;

public interface e0_2 {
    Object f();

    void a(Object message);

    void e(Object message, byte[] data, int position, int limit, W1_2 registers) throws H;
}
