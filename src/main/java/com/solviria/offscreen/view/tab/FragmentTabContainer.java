/*
 * Frame that hosts a tab's fragments: BottomTabLayout adds, shows and hides fragments inside this
 * view's id through fragmentManager and records the visible one in currentFragment.
 */
package com.solviria.offscreen.view.tab;

import tabs.TabContainer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.solviria.offscreen.base.page.PageId;
import com.solviria.offscreen.base.page.ui.PageFragment;

public class FragmentTabContainer extends FrameLayout implements TabContainer {
    public FragmentManager fragmentManager;
    public PageFragment currentFragment;

    public FragmentTabContainer(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be set before any tab is selected, because BottomTabLayout begins transactions on this
     * manager.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public PageFragment getCurrentFragment() {
        return currentFragment;
    }
    public PageId getCurrentFragmentPageId() {
        // With no fragment shown yet, returns PageId(-1, "") instead of null.
        return currentFragment == null ? new PageId(-1, "") : currentFragment.getPageId();
    }
}
