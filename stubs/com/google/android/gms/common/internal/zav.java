// Stand-in for Play services' minified ResolveAccountResponse (com.google.android.gms.common.internal.zav; not served here).
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels nothing: unlike Play services, no response fields are written or read.
 */
public class zav implements Parcelable {
    public static final Creator<zav> CREATOR = new Creator<zav>() {
        @Override
        public zav createFromParcel(Parcel parcel) {
            return new zav();
        }

        @Override
        public zav[] newArray(int size) {
            return new zav[size];
        }
    };

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {}
}
