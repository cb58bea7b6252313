/*
 * Bottom tab bar that turns each TabItem into an equal-width icon child. A tab can be selected by
 * a click, by index, or when saved state is restored. On selection it marks that icon selected and
 * switches every registered FragmentTabContainer to the tab's fragment. Fragments are looked up by
 * a tag built from the item's class name and index. Each is created on first use and then shown or
 * hidden, so a tab's fragment persists in its container's FragmentManager. The selected index is
 * the only view state kept across recreation.
 */
package com.solviria.offscreen.view.tab;

import parcel.IndexedCreator;
import tabs.TabContainer;
import tabs.TabItem;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solviria.offscreen.base.page.ui.PageFragment;

import java.util.ArrayList;

public class BottomTabLayout extends LinearLayoutCompat implements View.OnClickListener {
    /**
     * Every tab shares these params: zero width with weight 1, so the row splits evenly among
     * however many tabs are added.
     */
    public static final LinearLayoutCompat.LayoutParams TAB_LAYOUT_PARAMS = new LinearLayoutCompat.LayoutParams(0, LinearLayoutCompat.LayoutParams.MATCH_PARENT, 1.0F);
    /**
     * Targets for fragment switching; setSelectedIndex casts each element to FragmentTabContainer,
     * so only that type may be added here.
     */
    public final ArrayList containers = new ArrayList<>();
    /**
     * -1 means nothing is selected; getChildAt returns null for it, so the first selection has no
     * icon to clear.
     */
    public int selectedIndex = -1;

    public int getSelectIndex() {
        return this.selectedIndex;
    }

    public BottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The icon carries its TabItem as a tag so click and selection code can recover the fragment
     * class and index. The index is assigned after addView, so the first tab added gets 0 and the
     * third gets 2, matching its child position.
     */
    public final void addTab(TabItem tabItem) {
        ImageView selectedTab = new ImageView(this.getContext());
        selectedTab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        selectedTab.setImageResource(tabItem.iconRes);
        selectedTab.setTag(tabItem);
        selectedTab.setOnClickListener(this);
        this.addView(selectedTab, TAB_LAYOUT_PARAMS);
        tabItem.index = this.getChildCount() - 1;
    }

    /**
     * Ignores out-of-range indexes and reselection of the current tab, so picking the active tab
     * never runs fragment transactions. Clears the old icon's selected state before handing off.
     */
    public void setSelectIndex(int index) {
        if (index >= 0 && index < this.getChildCount() && this.selectedIndex != index) {
            ImageView tab = null;
            if (this.selectedIndex < this.getChildCount()) {
                tab = (ImageView) this.getChildAt(this.selectedIndex);
            }

            if (tab != null) {
                tab.setSelected(false);
            }

            this.setSelectedIndex(index);
        }

    }

    /**
     * Marks the icon selected and records the index before touching fragments, then runs one
     * transaction per container.
     */
    private void setSelectedIndex(int index) {
        ImageView tab = null;
        if (index < this.getChildCount()) {
            tab = (ImageView) this.getChildAt(index);
        }

        if (tab != null) {
            tab.setSelected(true);
            this.selectedIndex = index;
            for (TabContainer tabContainer : (ArrayList<TabContainer>) this.containers) {
                TabItem tabItem = (TabItem) tab.getTag();
                FragmentTabContainer container = (FragmentTabContainer) tabContainer;
                int fIndex = tabItem.index;
                String fName = tabItem.className;
                // The tag ties the fragment to its class and tab position, e.g. class p.Home at
                // index 1 gives "hbp_f:p.Home:1", so later selections find the same instance.
                String tag = "hbp_f:" + fName + ":" + fIndex;
                PageFragment newFragment = (PageFragment) container.fragmentManager.findFragmentByTag(tag);
                // The fragment is already displayed in this container, so no transaction is
                // needed.
                if (container.currentFragment == newFragment && newFragment != null) {
                    continue;
                }
                FragmentManager fragmentManager = container.fragmentManager;
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                FragmentManager transactionManager = fragmentManager;
                // The first visit creates the fragment reflectively and adds it into the
                // container's view id; later visits only show it, keeping its state.
                if (newFragment == null) {
                    newFragment = (PageFragment) Fragment.instantiate(container.getContext(), fName);
                    transaction.add(container.getId(), newFragment, tag);
                } else {
                    FragmentManager attachedManager = newFragment.getParentFragmentManager();
                    // Show and hide only work within this transaction's manager, so a fragment
                    // owned by another manager fails fast.
                    if (attachedManager != null && attachedManager != transactionManager) {
                        throw new IllegalStateException("Cannot show Fragment attached to a different FragmentManager. Fragment "
                                + newFragment.toString() + " is already attached to a FragmentManager.");
                    }
                    // show the existing fragment
                    transaction.show(newFragment);
                }
                // Menu visibility follows which fragment is shown: the new one on, the previous
                // one off.
                newFragment.setMenuVisibility(true);
                Fragment previous = container.currentFragment;
                if (previous != null) {
                    FragmentManager attachedManager = previous.getParentFragmentManager();
                    if (attachedManager != null && attachedManager != transactionManager) {
                        throw new IllegalStateException("Cannot hide Fragment attached to a different FragmentManager. Fragment "
                                + previous.toString() + " is already attached to a FragmentManager.");
                    }
                    // hide the previously shown fragment
                    transaction.hide(previous);
                    container.currentFragment.setMenuVisibility(false);
                }
                // Lets a switch go through even after the activity has saved its state, at the
                // cost of the change being lost if that state is later restored.
                transaction.commitAllowingStateLoss();
                // Updated immediately even though the commit runs asynchronously, so the next
                // selection hides this fragment.
                container.currentFragment = newFragment;
            }
        }

    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // State not produced by this class goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState savedState = (SavedState)state;
            super.onRestoreInstanceState(savedState.getSuperState());
            // Reuses normal selection; if the tabs are not added yet, the index is out of range
            // and nothing is selected.
            this.setSelectIndex(savedState.selectIndex);
        }

    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // Only the index is saved here; fragments are not written into this state.
        savedState.selectIndex = this.selectedIndex;
        return savedState;
    }

    @Override
    public final void onClick(View v) {
        if (v instanceof ImageView) {
            // The child at the selected index, or null when nothing is selected.
            ImageView current = this.selectedIndex < this.getChildCount() ? (ImageView)this.getChildAt(this.selectedIndex) : null;
            // Clicking the active icon does nothing.
            if (current != v) {
                TabItem tabItem = (TabItem)v.getTag();
                current = this.selectedIndex < this.getChildCount() ? (ImageView)this.getChildAt(this.selectedIndex) : null;
                if (current != null) {
                    current.setSelected(false);
                }

                // The index was set in addTab; setSelectIndex clears the old icon again, which has
                // no further effect.
                this.setSelectIndex(tabItem.index);
            }
        }

    }

    /**
     * Parcel layout is the superclass state followed by one int; the Parcel constructor must read
     * in the same order that writeToParcel writes.
     */
    public static class SavedState extends View.BaseSavedState {
        public int selectIndex;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.selectIndex);
        }

        public SavedState(Parcel in) {
            super(in);
            this.selectIndex = in.readInt();
        }

        public static final Parcelable.Creator<SavedState> CREATOR;

        static {
            CREATOR = new IndexedCreator(25);
        }
    }
}
