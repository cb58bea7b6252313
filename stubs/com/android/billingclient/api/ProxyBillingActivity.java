// Stand-in for Google Play Billing's com.android.billingclient.api.ProxyBillingActivity, with the field that
// the copied library callback reads (d: the ResultReceiver that gets the result). Not in the manifest.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.ResultReceiver;

public class ProxyBillingActivity extends Activity {
    public ResultReceiver d;
}
