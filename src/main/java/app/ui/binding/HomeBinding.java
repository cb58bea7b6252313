/*
 * Holds view references for one of two different layouts and returns the root that ViewBinding
 * requires. Nothing here inflates or looks up views, so each field is exactly what the chosen
 * constructor received.
 */
package app.ui.binding;

import app.databinding.CustomWebViewBinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.solviria.offscreen.home.HomeEventLayout;
import com.solviria.offscreen.view.CustomTextView;

/**
 * One class serves two layouts. viewType records which constructor ran and decides what
 * getRoot() returns. The fields typed View or Object hold different concrete types in each layout, so
 * callers must cast them according to viewType.
 */
public final class HomeBinding implements androidx.viewbinding.ViewBinding {
    /**
     * 0 from the first constructor and 1 from the second; no other value is set in this class.
     */
    public final int viewType;

    /**
     * Holds a ConstraintLayout under viewType 0 and the FrameLayout root under viewType 1.
     */
    public final ViewGroup containerLayout;

    public final ConstraintLayout rootConstraint;

    public final CustomTextView titleText;

    public final CustomTextView subtitleText;

    public final CustomTextView detailText;

    public final CustomTextView infoText;

    public final CustomTextView actionText;

    public final CustomTextView moreText;

    /**
     * A HomeEventLayout under viewType 0 and a CustomTextView under viewType 1. chipView, dotView,
     * lineView and ringView are ImageViews under 0 and CustomTextViews under 1.
     */
    public final View barView;

    public final View chipView;

    public final View dotView;

    public final View lineView;

    public final View ringView;

    /**
     * An EditAppLimitBinding under viewType 0 and a CustomTextView under viewType 1.
     */
    public final Object holder;

    public final View overlayView;

    /**
     * A ViewPager2 under viewType 0 and a CustomWebViewBinding under viewType 1;
     * getGestureRecognizerRef returns the same object.
     */
    public final Object pagerRef;

    public final ImageView iconImage;

    public final ConstraintLayout eventRoot;

    /**
     * viewType 0: getRoot returns rootConstraint, and containerLayout holds a ConstraintLayout
     * that getRoot does not return.
     */
    public HomeBinding(ConstraintLayout rootConstraint, CustomTextView titleText, ConstraintLayout eventRoot, HomeEventLayout barView, ImageView iconImage, ImageView chipView, CustomTextView subtitleText, CustomTextView detailText, limit.EditAppLimitBinding holder, CustomTextView infoText, View overlayView, ViewPager2 pagerRef, ConstraintLayout containerLayout, CustomTextView actionText, ImageView dotView, ImageView lineView, ImageView ringView, CustomTextView moreText) {
        this.viewType = 0;
        this.rootConstraint = rootConstraint;
        this.titleText = titleText;
        this.eventRoot = eventRoot;
        this.barView = barView;
        this.iconImage = iconImage;
        this.chipView = chipView;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.holder = holder;
        this.infoText = infoText;
        this.overlayView = overlayView;
        this.pagerRef = pagerRef;
        this.containerLayout = containerLayout;
        this.actionText = actionText;
        this.dotView = dotView;
        this.lineView = lineView;
        this.ringView = ringView;
        this.moreText = moreText;
    }

    /**
     * viewType 1: containerLayout is the FrameLayout that getRoot returns.
     */
    public HomeBinding(FrameLayout containerLayout, ConstraintLayout rootConstraint, CustomTextView titleText, CustomTextView subtitleText, CustomTextView detailText, CustomTextView infoText, CustomTextView actionText, CustomTextView moreText, CustomTextView barView, CustomTextView chipView, CustomTextView dotView, CustomTextView lineView, CustomTextView ringView, CustomTextView holder, CustomTextView overlayView, CustomWebViewBinding pagerRef, ImageView iconImage, ConstraintLayout eventRoot) {
        this.viewType = 1;
        this.containerLayout = containerLayout;
        this.rootConstraint = rootConstraint;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.infoText = infoText;
        this.actionText = actionText;
        this.moreText = moreText;
        this.barView = barView;
        this.chipView = chipView;
        this.dotView = dotView;
        this.lineView = lineView;
        this.ringView = ringView;
        this.holder = holder;
        this.overlayView = overlayView;
        this.pagerRef = pagerRef;
        this.iconImage = iconImage;
        this.eventRoot = eventRoot;
    }

    /** The callers' other name for pagerRef (PageNavClickListener). */
    public Object getGestureRecognizerRef() {
        return pagerRef;
    }

    @Override
    public View getRoot() {
        // viewType 0 returns rootConstraint. Every other value takes the default branch and casts
        // containerLayout to FrameLayout, which holds only for objects built by the second
        // constructor.
        switch(viewType) {
            default:
                return (FrameLayout) containerLayout;
            case 0:
                return rootConstraint;
        }
    }
}
