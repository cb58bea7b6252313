// Stand-in for Play services' minified SignInResponse (com.google.android.gms.signin.internal.zak; not served here).
package com.google.android.gms.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;

public class zak implements Parcelable {
    public final int versionCode;
    public final ConnectionResult result;
    public final zav response;

    public zak(int versionCode, ConnectionResult result, zav response) {
        this.versionCode = versionCode;
        this.result = result;
        this.response = response;
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Writes nothing here; Play services' class parcels all three fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {}
}
