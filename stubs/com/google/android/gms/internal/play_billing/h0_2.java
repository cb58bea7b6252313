// Stand-in for protobuf-lite's UnknownFieldSetLite as shaded into Play Billing (minified h0_2): b() newInstance,
// c(tag, value) storeField.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.List;

public final class h0_2 {
    public final List<Integer> tags = new ArrayList<>();
    public final List<Object> values = new ArrayList<>();

    public static h0_2 b() {
        return new h0_2();
    }

    public void c(int tag, Object value) {
        tags.add(tag);
        values.add(value);
    }
}
