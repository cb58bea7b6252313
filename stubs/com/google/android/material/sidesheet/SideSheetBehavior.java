// Stand-in for material's com.google.android.material.sidesheet.SideSheetBehavior (newer than the material version
// in use), with the members a copied settling task reads under their minified names: the drag helper (i_2), the
// state (h_2) and s(state), which sets it.
package com.google.android.material.sidesheet;

import android.view.View;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.customview.widget.ViewDragHelper;

public class SideSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public ViewDragHelper i_2;
    public int h_2 = 5;

    public void s(int state) {
        h_2 = state;
    }
}
