// Stand-in for protobuf-lite's ByteString as shaded into Play Billing (minified s_2): the empty value (c) and
// copyFrom (i).
package com.google.android.gms.internal.play_billing;

import java.util.Arrays;

public final class s_2 {
    public static final s_2 c = new s_2(new byte[0]);

    private final byte[] bytes;

    private s_2(byte[] bytes) {
        this.bytes = bytes;
    }

    public static s_2 i(byte[] data, int offset, int length) {
        return new s_2(Arrays.copyOfRange(data, offset, offset + length));
    }

    public int size() {
        return bytes.length;
    }
}
