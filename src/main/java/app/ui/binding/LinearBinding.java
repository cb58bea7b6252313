/*
 * Inflates a layout whose root is a LinearLayout and keeps that root and five child views found by
 * id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solviria.offscreen.R;

/**
 * The five bars of white_noise_playing_view (WhiteNoisePlayingView): line0..line4, in order.
 */
public final class LinearBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayout rootLayout;

    public final View line0;
    public final View line1;
    public final View line2;
    public final View line3;
    public final View line4;

    /**
     * The parameters fill line0 to line4 in the order given.
     */
    public LinearBinding(LinearLayout rootLayout, View headerView, View summaryView, View captionView, View listView, View footerView) {
        this.rootLayout = rootLayout;
        this.line0 = headerView;
        this.line1 = summaryView;
        this.line2 = captionView;
        this.line3 = listView;
        this.line4 = footerView;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }

    /**
     * Inflates without attaching, then adds the root by hand when attachToParent is true, so
     * parent may be null only when it is false. The child lookups are not checked, so an absent id
     * leaves the matching line field null.
     */
    public static LinearBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.white_noise_playing_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new LinearBinding((LinearLayout) root,
                root.findViewById(R.id.white_noise_playing_view_line0),
                root.findViewById(R.id.white_noise_playing_view_line1),
                root.findViewById(R.id.white_noise_playing_view_line2),
                root.findViewById(R.id.white_noise_playing_view_line3),
                root.findViewById(R.id.white_noise_playing_view_line4));
    }
}
