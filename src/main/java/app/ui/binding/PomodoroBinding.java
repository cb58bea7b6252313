/*
 * Inflates a timer layout whose root is a ConstraintLayout and stores that root and six child
 * views found by id, among them a PomodoroProgressView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solviria.offscreen.R;
import com.solviria.offscreen.focus.focusing.PomodoroProgressView;
import com.solviria.offscreen.view.CustomTextView;

public final class PomodoroBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootConstraint;

    public final CustomTextView titleText;

    public final ImageView iconImage;

    public final PomodoroProgressView progressView;

    public final CustomTextView primaryText;

    public final CustomTextView secondaryText;

    public final ImageView badgeImage;

    public PomodoroBinding(ConstraintLayout rootConstraint, CustomTextView titleText, ImageView iconImage, PomodoroProgressView progressView, CustomTextView primaryText, CustomTextView secondaryText, ImageView badgeImage) {
        this.rootConstraint = rootConstraint;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.progressView = progressView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.badgeImage = badgeImage;
    }

    @Override
    public View getRoot() {
        return rootConstraint;
    }

    /** Inflates pomodoro_timer_view, added to parent when attachToParent. */
    public static PomodoroBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching and added by hand, so parent must be non-null when
        // attachToParent is true. The root is cast to ConstraintLayout, which fails with
        // ClassCastException if the layout root is another type.
        View root = inflater.inflate(R.layout.pomodoro_timer_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The child lookups are not checked, so an absent id leaves its field null. The order
        // title, icon, progress, primary, secondary, badge matches the constructor.
        return new PomodoroBinding((ConstraintLayout) root,
                root.findViewById(R.id.pomodoro_timer_view_title),
                root.findViewById(R.id.pomodoro_timer_view_icon),
                root.findViewById(R.id.pomodoro_timer_view_progress),
                root.findViewById(R.id.pomodoro_timer_view_primary),
                root.findViewById(R.id.pomodoro_timer_view_secondary),
                root.findViewById(R.id.pomodoro_timer_view_badge));
    }
}
