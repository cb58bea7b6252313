/*
 * Inflates the statistic layout and stores each of its views, found by id and checked for
 * presence, in a field; getters named after the ids return those fields. The field names do not
 * follow the ids, so the constructor's argument order in inflate is the only link between a field
 * and its view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.solviria.offscreen.view.CustomTextView;
import com.solviria.offscreen.R;
import com.solviria.offscreen.view.FitTextView;

public final class MainBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The inflated root itself, returned by getRoot; no id getter returns it.
     */
    public final FrameLayout rootFrame;

    public final CustomTextView titleText;

    public final ViewPager2 pager;

    public final CustomTextView subtitleText;

    public final ImageView iconImage;

    public final FrameLayout contentFrame;

    public final LinearLayout tabLayout;

    /**
     * Holds the chat_tips view, while captionFit holds activity_statistic_title.
     */
    public final FitTextView titleFit;

    public final CustomTextView summaryText;

    public final CustomTextView valueText;

    public final CustomTextView unitText;

    /**
     * Holds the activity_statistic_title view; no id getter returns it.
     */
    public final FitTextView captionFit;

    public final CustomTextView timerText;

    public final CustomTextView breakText;

    public final CustomTextView focusText;

    public final CustomTextView statusText;

    public final CustomTextView goalText;

    public final CustomTextView countText;

    /**
     * Holds the pro_icon view; only this field reaches it, because no getter returns it.
     */
    public final ImageView badgeImage;

    public final CustomTextView hintText;

    public final FrameLayout overlayFrame;

    /**
     * Holds the divider view; no getter returns it.
     */
    public final View dividerView;

    public final FrameLayout bottomFrame;

    /**
     * Holds the snapshot_layout view found under the root, not the root itself; getRoot returns
     * rootFrame.
     */
    public final ConstraintLayout rootConstraint;

    public final CustomTextView footerText;

    public final CustomTextView noteText;

    /**
     * Holds the pro_text view; no getter returns it.
     */
    public final CustomTextView tagText;

    public MainBinding(FrameLayout rootFrame, CustomTextView titleText, ViewPager2 pager, CustomTextView subtitleText, ImageView iconImage, FrameLayout contentFrame, LinearLayout tabLayout, FitTextView titleFit, CustomTextView summaryText, CustomTextView valueText, CustomTextView unitText, FitTextView captionFit, CustomTextView timerText, CustomTextView breakText, CustomTextView focusText, CustomTextView statusText, CustomTextView goalText, CustomTextView countText, ImageView badgeImage, CustomTextView hintText, FrameLayout overlayFrame, View dividerView, FrameLayout bottomFrame, ConstraintLayout rootConstraint, CustomTextView footerText, CustomTextView noteText, CustomTextView tagText) {
        this.rootFrame = rootFrame;
        this.titleText = titleText;
        this.pager = pager;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.contentFrame = contentFrame;
        this.tabLayout = tabLayout;
        this.titleFit = titleFit;
        this.summaryText = summaryText;
        this.valueText = valueText;
        this.unitText = unitText;
        this.captionFit = captionFit;
        this.timerText = timerText;
        this.breakText = breakText;
        this.focusText = focusText;
        this.statusText = statusText;
        this.goalText = goalText;
        this.countText = countText;
        this.badgeImage = badgeImage;
        this.hintText = hintText;
        this.overlayFrame = overlayFrame;
        this.dividerView = dividerView;
        this.bottomFrame = bottomFrame;
        this.rootConstraint = rootConstraint;
        this.footerText = footerText;
        this.noteText = noteText;
        this.tagText = tagText;
    }

    @Override
    public View getRoot() {
        return rootFrame;
    }

    /** activity_statistic: the statistic screen (StatisticActivity). */
    public static MainBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the caller must attach the returned root itself.
        View root = inflater.inflate(R.layout.activity_statistic, null, false);
        // The argument order maps ids to fields: day goes to countText, week to hintText, month to
        // footerText and year to noteText. Moving a find call puts a view into a different field,
        // and a type mismatch fails here with ClassCastException.
        return new MainBinding((FrameLayout) root, find(root, R.id.activity_statistic_data1_title),
                find(root, R.id.activity_statistic_chart_view_pager), find(root, R.id.activity_statistic_data2_title),
                find(root, R.id.activity_statistic_close), find(root, R.id.activity_statistic_close_layout),
                find(root, R.id.activity_statistic_content_layout), find(root, R.id.activity_statistic_chat_tips),
                find(root, R.id.activity_statistic_data3_title), find(root, R.id.activity_statistic_data4_title),
                find(root, R.id.activity_statistic_data3_title1), find(root, R.id.activity_statistic_title),
                find(root, R.id.activity_statistic_data4_title1), find(root, R.id.activity_statistic_data1_msg),
                find(root, R.id.activity_statistic_data2_msg), find(root, R.id.activity_statistic_data3_msg),
                find(root, R.id.activity_statistic_data4_msg), find(root, R.id.activity_statistic_day),
                find(root, R.id.activity_statistic_pro_icon), find(root, R.id.activity_statistic_week),
                find(root, R.id.activity_statistic_pro_layout), find(root, R.id.activity_statistic_divider),
                find(root, R.id.activity_statistic_share_layout), find(root, R.id.activity_statistic_snapshot_layout),
                find(root, R.id.activity_statistic_month), find(root, R.id.activity_statistic_year),
                find(root, R.id.activity_statistic_pro_text));
    }

    /**
     * Looks up one view and throws NullPointerException naming the missing resource id, so inflate
     * either fills every field or fails. The cast to T is unchecked here; the real check happens
     * where the result meets the constructor's parameter type.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return (T) view;
    }

    // The statistic screen's views by their ids.
    public ViewPager2 getActivityStatisticChartViewPager() { return pager; }
    /**
     * The getter names follow the ids while the fields do not: chat_tips comes from titleFit,
     * close from iconImage and content_layout from tabLayout.
     */
    public FitTextView getActivityStatisticChatTips() { return titleFit; }
    public ImageView getActivityStatisticClose() { return iconImage; }
    public FrameLayout getActivityStatisticCloseLayout() { return contentFrame; }
    public LinearLayout getActivityStatisticContentLayout() { return tabLayout; }
    public CustomTextView getActivityStatisticData1Title() { return titleText; }
    public CustomTextView getActivityStatisticData2Title() { return subtitleText; }
    public CustomTextView getActivityStatisticData3Title() { return summaryText; }
    public CustomTextView getActivityStatisticData4Title() { return valueText; }
    public CustomTextView getActivityStatisticData3Title1() { return unitText; }
    public CustomTextView getActivityStatisticData4Title1() { return timerText; }
    public CustomTextView getActivityStatisticData1Msg() { return breakText; }
    public CustomTextView getActivityStatisticData2Msg() { return focusText; }
    public CustomTextView getActivityStatisticData3Msg() { return statusText; }
    public CustomTextView getActivityStatisticData4Msg() { return goalText; }
    /**
     * Day, week, month and year come from countText, hintText, footerText and noteText, not from
     * fields named after them.
     */
    public CustomTextView getActivityStatisticDay() { return countText; }
    public CustomTextView getActivityStatisticWeek() { return hintText; }
    public CustomTextView getActivityStatisticMonth() { return footerText; }
    public CustomTextView getActivityStatisticYear() { return noteText; }
    /**
     * pro_layout, share_layout and snapshot_layout come from overlayFrame, bottomFrame and
     * rootConstraint.
     */
    public FrameLayout getActivityStatisticProLayout() { return overlayFrame; }
    public FrameLayout getActivityStatisticShareLayout() { return bottomFrame; }
    public ConstraintLayout getActivityStatisticSnapshotLayout() { return rootConstraint; }
}
