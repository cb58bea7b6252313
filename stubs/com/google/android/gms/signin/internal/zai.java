// Stand-in for Play services' minified SignInRequest (com.google.android.gms.signin.internal.zai; not served here).
package com.google.android.gms.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.zat;

public class zai implements Parcelable {
    public final int versionCode;
    public final zat request;

    public zai(int versionCode, zat request) {
        this.versionCode = versionCode;
        this.request = request;
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Writes nothing here; Play services' class parcels its fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {}
}
