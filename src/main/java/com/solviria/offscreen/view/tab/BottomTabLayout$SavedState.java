package com.solviria.offscreen.view.tab;

import parcel.IndexedCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class BottomTabLayout$SavedState extends View.BaseSavedState {
    public int selectIndex;

    public BottomTabLayout$SavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Fields must be written in the same order the Parcel constructor reads them: superclass
        // state first, then the index.
        out.writeInt(this.selectIndex);
    }

    public BottomTabLayout$SavedState(Parcel in) {
        super(in);
        // Reads back exactly what writeToParcel wrote, in the same order.
        this.selectIndex = in.readInt();
    }

    public static final Parcelable.Creator<BottomTabLayout$SavedState> CREATOR;

    static {
        CREATOR = new IndexedCreator(25);
    }
}
