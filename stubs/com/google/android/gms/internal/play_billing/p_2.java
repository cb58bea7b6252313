// Stand-in for protobuf-lite's Internal.ProtobufList as shaded into Play Billing (minified p_2).
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;

public class p_2 extends ArrayList<Object> {}
