// Stand-in for Play services' minified ResolveAccountRequest (com.google.android.gms.common.internal.zat; not served here).
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels nothing: unlike Play services, no request fields are written or read.
 */
public class zat implements Parcelable {
    public static final Creator<zat> CREATOR = new Creator<zat>() {
        @Override
        public zat createFromParcel(Parcel parcel) {
            return new zat();
        }

        @Override
        public zat[] newArray(int size) {
            return new zat[size];
        }
    };

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {}
}
