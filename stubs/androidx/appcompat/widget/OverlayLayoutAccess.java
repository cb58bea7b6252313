// Access to two package-private fields of appcompat's ActionBarOverlayLayout (the running top animator and the
// fling flag), which a copied appcompat animator listener resets from outside that package.
package androidx.appcompat.widget;

import android.view.ViewPropertyAnimator;

public final class OverlayLayoutAccess {
    private OverlayLayoutAccess() {}

    public static ViewPropertyAnimator getTopAnimator(ActionBarOverlayLayout layout) {
        return layout.mCurrentActionBarTopAnimator;
    }

    public static void setTopAnimator(ActionBarOverlayLayout layout, ViewPropertyAnimator animator) {
        layout.mCurrentActionBarTopAnimator = animator;
    }

    public static boolean isAnimatingForFling(ActionBarOverlayLayout layout) {
        return layout.mAnimatingForFling;
    }

    public static void setAnimatingForFling(ActionBarOverlayLayout layout, boolean animating) {
        layout.mAnimatingForFling = animating;
    }
}
