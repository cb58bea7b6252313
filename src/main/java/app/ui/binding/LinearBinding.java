package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Only rootLayout is kept, and getRoot() returns it.
 */
public final class LinearBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayout rootLayout;

    public LinearBinding(LinearLayout rootLayout, View headerView, View summaryView, View captionView, View listView, View footerView) {
        this.rootLayout = rootLayout;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
