// Stand-in for protobuf-lite's InvalidProtocolBufferException as shaded into Play Billing (minified H), with its
// three factory messages: b() negative size, c() parse failure, d() truncated message.
package com.google.android.gms.internal.play_billing;

import java.io.IOException;

public class H extends IOException {
    public H(String description) {
        super(description);
    }

    public static H b() {
        return new H("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
    }

    public static H c() {
        return new H("Failed to parse the message.");
    }

    public static H d() {
        return new H("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  "
                + "This could mean either that the input has been truncated or that an embedded message misreported its own length.");
    }
}
