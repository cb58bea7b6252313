package app.ui.binding;

import web.CustomWebViewBinding;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Keeps a root view, a LinearLayout and four nested bindings of other layouts, each exactly as
 * passed in.
 */
public final class ListItemBinding implements androidx.viewbinding.ViewBinding {
    public final View rootView;

    public final focus.ActivityAddFocusBinding headerBinding;

    public final CustomWebViewBinding bodyBinding;

    public final LinearLayout listLayout;

    public final timer.ChooseTimerBinding footerBinding;

    public final chart.TagChartBinding toolbarBinding;

    public ListItemBinding(View rootView, focus.ActivityAddFocusBinding headerBinding, CustomWebViewBinding bodyBinding, LinearLayout listLayout, timer.ChooseTimerBinding footerBinding, chart.TagChartBinding toolbarBinding) {
        this.rootView = rootView;
        this.headerBinding = headerBinding;
        this.bodyBinding = bodyBinding;
        this.listLayout = listLayout;
        this.footerBinding = footerBinding;
        this.toolbarBinding = toolbarBinding;
    }

    /**
     * Always returns the rootView given to the constructor.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
