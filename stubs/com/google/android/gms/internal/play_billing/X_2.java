// Stand-in for protobuf-lite's MessageSchema as shaded into Play Billing (minified X_2): t(...) parses a message
// (group) and returns the position after it.
package com.google.android.gms.internal.play_billing;

import com.google.android.gms.internal.measurement.W1_2;

public interface X_2 extends e0_2 {
    int t(Object message, byte[] data, int position, int limit, int endGroup, W1_2 registers) throws H;
}
