/*
 * Groups a root view, a LinearLayout and four nested bindings, each nested binding built by its
 * own bind method from a child found by id under the root. The getters at the end return each
 * nested binding under two names.
 */
package app.ui.binding;

import app.databinding.CustomWebViewBinding;

import android.view.View;
import android.widget.LinearLayout;

public final class ListItemBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The view given to bind, kept as a plain View and returned by getRoot.
     */
    public final View rootView;

    public final app.databinding.ActivityAddFocusBinding headerBinding;

    public final CustomWebViewBinding bodyBinding;

    /**
     * The raw findViewById result, so it is null when the list layout id is absent; unlike the
     * nested fields, nothing wraps it.
     */
    public final LinearLayout listLayout;

    public final app.databinding.ChooseTimerBinding footerBinding;

    public final app.databinding.TagChartBinding toolbarBinding;

    public ListItemBinding(View rootView, app.databinding.ActivityAddFocusBinding headerBinding, CustomWebViewBinding bodyBinding, LinearLayout listLayout, app.databinding.ChooseTimerBinding footerBinding, app.databinding.TagChartBinding toolbarBinding) {
        this.rootView = rootView;
        this.headerBinding = headerBinding;
        this.bodyBinding = bodyBinding;
        this.listLayout = listLayout;
        this.footerBinding = footerBinding;
        this.toolbarBinding = toolbarBinding;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * focus_statistic_item_view rooted at [root]: the list of its cards (listLayout), the block card
     * (headerBinding), the overview (bodyBinding), the duration card (footerBinding) and the pie card
     * (toolbarBinding).
     */
    public static ListItemBinding bind(View root) {
        // The argument order must match the constructor: the list layout goes fourth, between the
        // overview and the duration card.
        return new ListItemBinding(root,
                app.databinding.ActivityAddFocusBinding.bindBlockCard(root.findViewById(com.solviria.offscreen.R.id.focus_statistic_item_view_block_chart)),
                CustomWebViewBinding.bindOverview(root.findViewById(com.solviria.offscreen.R.id.focus_statistic_item_view_overview)),
                root.findViewById(com.solviria.offscreen.R.id.focus_statistic_item_view_list_layout),
                app.databinding.ChooseTimerBinding.bind(root.findViewById(com.solviria.offscreen.R.id.focus_statistic_item_view_duration_chart)),
                app.databinding.TagChartBinding.bindTagCard(root.findViewById(com.solviria.offscreen.R.id.focus_statistic_item_view_tag_duration_chart)));
    }

    // The cards under the names the statistic card and the share page read.
    public app.databinding.ActivityAddFocusBinding getBlockChartLayout() { return headerBinding; }
    /**
     * Each pair of getters returns the same field, so both names always see the same binding
     * object.
     */
    public app.databinding.ActivityAddFocusBinding getFocusStatisticItemViewBlockChart() { return headerBinding; }
    public CustomWebViewBinding getOverviewLayout() { return bodyBinding; }
    public CustomWebViewBinding getFocusStatisticItemViewOverview() { return bodyBinding; }
    public app.databinding.ChooseTimerBinding getDurationChartLayout() { return footerBinding; }
    public app.databinding.ChooseTimerBinding getFocusStatisticItemViewDurationChart() { return footerBinding; }
    public app.databinding.TagChartBinding getTagChartLayout() { return toolbarBinding; }
    public app.databinding.TagChartBinding getFocusStatisticItemViewTagDurationChart() { return toolbarBinding; }
}
