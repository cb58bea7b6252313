// Stand-in for Play services' com.google.android.gms.common.ConnectionResult (not served here): a status code.
package com.google.android.gms.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries one status code, where 0 means success.
 */
public final class ConnectionResult implements Parcelable {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    public static final Creator<ConnectionResult> CREATOR = new Creator<ConnectionResult>() {
        @Override
        public ConnectionResult createFromParcel(Parcel parcel) {
            return new ConnectionResult(parcel.readInt());
        }

        @Override
        public ConnectionResult[] newArray(int size) {
            return new ConnectionResult[size];
        }
    };

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getErrorCode() { return statusCode; }

    public boolean isSuccess() { return statusCode == SUCCESS; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only the bare code is written, unlike Play services' SafeParcel layout with several
        // fields.
        parcel.writeInt(statusCode);
    }
}
