// Stand-in for a minified Play Billing internal helper (com.google.android.gms.internal.play_billing): reads a
// BillingResult from a result intent (b) and logs a warning (e).
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.util.Log;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

public final class n_2 {
    public static BillingResult b(Intent intent, String tag) {
        if (intent == null || intent.getExtras() == null) {
            return new BillingResult(BillingClient.BillingResponseCode.ERROR, "An internal error occurred.");
        }
        return new BillingResult(intent.getIntExtra("RESPONSE_CODE", BillingClient.BillingResponseCode.ERROR),
                intent.getStringExtra("DEBUG_MESSAGE"));
    }

    public static void e(String tag, String message) {
        Log.w(tag, message);
    }
}
