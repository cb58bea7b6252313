// Stand-in for Google Play Billing's com.android.billingclient.api.BillingClient (not served here): only the
// response codes that the app reads. Nothing here connects to a store.
package com.android.billingclient.api;

public abstract class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int USER_CANCELED = 1;
        int OK = 0;
    }
}
