/*
 * One ViewBinding type whose int type picks one of several unrelated roles, with the three Object
 * fields cast differently in each. Types 0 and 1 only hand out views. Type 4 keeps a reusable list
 * and measure object for measureChild, layoutChild and collectWrapContent on a v.e_2 layout. Type
 * 6 wraps a D_2 whose RecyclerView field a receives adds, attaches and detaches, and tracks hidden
 * children both in the i1 bucket and in the hiddenViews list. encodeTo reads the fields as two
 * maps and a u3.d_2 and writes one K1.a_2 value into a stream. A method that casts a field fails
 * with ClassCastException when that field holds another role's type.
 */
package app.ui.binding;

import M.V_2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.emoji.widget.EmojiAppCompatTextView;
import y0.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import n2.i1;

import y0.D_2;
import y0.E_2;
import y0.O_2;
import y0.d0_2;

public final class HiddenChildWrapper implements androidx.viewbinding.ViewBinding {
    // Selects which of the roles below this instance serves
    public final int type;

    /**
     * Holds the root view for types 0 and 1, the list filled by collectWrapContent for type 4, a
     * D_2 whose field a is the RecyclerView for type 6, and the encoder map for encodeTo.
     */
    public final Object recyclerHolder;

    /**
     * Holds the text view for type 0, the label for type 1, the v.e_2 layout that layoutChild
     * updates for type 4, the hidden-view list for type 6, and the u3.d_2 handed to the encoding
     * context.
     */
    public final Object hiddenViews;

    /**
     * Holds the arrow for type 0, the icon for type 1, the w.b_2 measure object reused by every
     * measureChild call for type 4, the i1 bucket for type 6, and the second map for encodeTo.
     */
    public final Object bucket;

    /**
     * The arguments come in the order recyclerHolder, bucket, hiddenViews, which differs from the
     * field order; the type the caller passes decides which methods may be called later.
     */
    public HiddenChildWrapper(Object recyclerHolder, Object bucket, Object hiddenViews, int type) {
        this.type = type;
        this.recyclerHolder = recyclerHolder;
        this.bucket = bucket;
        this.hiddenViews = hiddenViews;
    }

    /** Type 0 (a setting row's text and arrow): the arrow, as TextSettingItemView reads it. */
    public Object getArrow() {
        return bucket;
    }

    /** Type 0: the text view, as TextSettingItemView reads it. */
    public Object getText() {
        return hiddenViews;
    }

    /**
     * Type 1: a root view, a label and an icon. getRoot() returns the root as a plain View.
     */
    public HiddenChildWrapper(View rootView, EmojiAppCompatTextView label, ImageView iconView) {
        this.type = 1;
        this.recyclerHolder = rootView;
        this.hiddenViews = label;
        this.bucket = iconView;
    }

    /**
     * Type 4 starts with an empty list and a fresh w.b_2, which later calls reuse, and keeps the
     * given layout for layoutChild.
     */
    public HiddenChildWrapper(v.e_2 layout) {
        this.type = 4;
        this.recyclerHolder = new ArrayList<v.d_2>();
        this.bucket = new w.b_2();
        this.hiddenViews = layout;
    }

    /**
     * Type 6 keeps the D_2 and starts with a new i1 bucket and an empty hidden list, so the first
     * getVisibleCount equals the RecyclerView's child count.
     */
    public HiddenChildWrapper(D_2 layoutManager) {
        this.type = 6;
        this.recyclerHolder = layoutManager;
        this.bucket = new i1();
        this.hiddenViews = new ArrayList<View>();
    }

    /**
     * A negative index appends after the current last child; any other index goes through
     * getOffsetIndex. The slot is recorded in the bucket, and a hidden view in the hidden list,
     * before rv.addView runs. Afterwards the adapter gets the view holder through g, if both
     * exist, and b is called on each entry of rv.Q.
     */
    public void addViewAt(View child, int index, boolean hidden) {
        D_2 lm = ((D_2) recyclerHolder);
        if (index < 0) {
            index = lm.a.getChildCount();
        } else {
            index = getOffsetIndex(index);
        }
        ((i1) bucket).e(index, hidden);
        if (hidden) {
            hideView(child);
        }
        RecyclerView rv = lm.a;
        rv.addView(child, index);
        d0_2 vh = RecyclerView.J(child);
        E_2 adapter = rv.B;
        if (adapter != null && vh != null) {
            adapter.g(vh);
        }
        ArrayList list = rv.Q;
        if (list != null) {
            // Walks rv.Q from the highest index down to 0, so higher indexes are called first.
            for (int i = list.size() - 1; i >= 0; --i) {
                ((O_2) rv.Q.get(i)).b(child);
            }
        }
    }

    /**
     * Uses the same index resolution and bucket bookkeeping as addViewAt, but reattaches the view
     * through RecyclerView.b with the given layout params instead of addView. The view holder must
     * show l() or q(), otherwise IllegalArgumentException is thrown before anything is attached.
     */
    public void attachViewAt(View v, int index, ViewGroup.LayoutParams lp, boolean hidden) {
        D_2 lm = ((D_2) recyclerHolder);
        if (index < 0) {
            index = lm.a.getChildCount();
        } else {
            index = getOffsetIndex(index);
        }
        ((i1) bucket).e(index, hidden);
        if (hidden) {
            hideView(v);
        }
        d0_2 vh = RecyclerView.J(v);
        RecyclerView rv = lm.a;
        if (vh != null) {
            if (!vh.l() && !vh.q()) {
                throw new IllegalArgumentException("Called attach on a child which is not detached: " + vh + rv.z());
            }
            // -257 is ~256, so this clears only the 0x100 bit that detachViewAt sets with
            // vh.a(256).
            vh.v &= -257;
        }
        RecyclerView.b(rv, v, index, lp);
    }

    /**
     * Only type 1 returns recyclerHolder as a plain View; every other type casts it to
     * LinearLayout. Type 4 keeps an ArrayList there, so getRoot() must not be called on it.
     */
    @Override
    public View getRoot() {
        switch (type) {
            case 0:
                return (LinearLayout) recyclerHolder;
            case 1:
                return (View) recyclerHolder;
            default:
                return (LinearLayout) recyclerHolder;
        }
    }

    /**
     * Reverses attachViewAt: it resolves the index through getOffsetIndex, removes the bucket slot
     * with f, marks the holder with bit 256 and detaches through RecyclerView.c. A holder that
     * shows l() without q() is rejected with IllegalArgumentException. A missing child or holder
     * skips the flag step but is still detached.
     */
    public void detachViewAt(int index) {
        index = getOffsetIndex(index);
        ((i1) bucket).f(index);
        RecyclerView rv = ((D_2) recyclerHolder).a;
        View child = rv.getChildAt(index);
        if (child != null) {
            d0_2 vh = RecyclerView.J(child);
            if (vh != null) {
                if (vh.l() && !vh.q()) {
                    throw new IllegalArgumentException("called detach on an already detached child " + vh + rv.z());
                }
                vh.a(256);
            }
        }
        RecyclerView.c(rv, index);
    }

    /**
     * Looks up the encoder registered for K1.a_2 in the recyclerHolder map and runs it with an
     * x3.e_2 context over the output stream, built from both maps and hiddenViews. When there is
     * no such entry it throws u3.b_2 without calling any encoder.
     */
    public void encodeTo(K1.a_2 data0, ByteArrayOutputStream data1) throws IOException {
        Map encoders = (Map) this.recyclerHolder;
        x3.e_2 context = new x3.e_2(data1, encoders, (Map) this.bucket, (u3.d_2) this.hiddenViews);
        u3.a_2 encoder = (u3.d_2) encoders.get(K1.a_2.class);
        if (encoder == null) {
            throw new u3.b_2("No encoder for " + String.valueOf(K1.a_2.class));
        }
        encoder.a(data0, context);
    }

    /**
     * Sends the index through getOffsetIndex, unlike getChildView, which reads the raw child
     * index.
     */
    public View getViewAt(int index) {
        int offsetIndex = getOffsetIndex(index);
        D_2 layoutManager = (D_2) recyclerHolder;
        return layoutManager.a.getChildAt(offsetIndex);
    }

    /**
     * Child count minus the hidden-list size; each hideView call adds one entry and each
     * successful unhideView removes one.
     */
    public int getVisibleCount() {
        return ((D_2) recyclerHolder).a.getChildCount() - ((ArrayList) hiddenViews).size();
    }

    // Maps an index that ignores hidden children to the raw child index
    public int getOffsetIndex(int index) {
        // A negative index maps to -1 without reading the bucket.
        if (index < 0) {
            return -1;
        }
        int limit = ((D_2) recyclerHolder).a.getChildCount();
        int offset = index;
        // Starts at offset = index and moves forward by diff = index - (offset - b(offset)) until
        // diff is 0, then skips every offset for which d is true. For index 2: if b(2) is 1, diff
        // is 1 and offset becomes 3; if b(3) is also 1, diff is 0 and 3 is returned unless d(3)
        // holds. Returns -1 once offset reaches the child count.
        while (offset < limit) {
            final i1 bucket = (i1) this.bucket;
            final int removedByBeforeCount = bucket.b(offset);
            final int diff = index - (offset - removedByBeforeCount);
            if (diff == 0) {
                while (bucket.d(offset)) {
                    offset++;
                }
                return offset;
            }
            offset += diff;
        }
        return -1;
    }

    /**
     * Uses the raw child index, hidden children included; getViewAt is the call for an index that
     * passes through getOffsetIndex.
     */
    public View getChildView(int index) {
        D_2 layoutManager = (D_2) recyclerHolder;
        return layoutManager.a.getChildAt(index);
    }

    /**
     * Includes hidden children; getVisibleCount subtracts them.
     */
    public int getChildCount() {
        return ((D_2) recyclerHolder).a.getChildCount();
    }

    /**
     * Adds the view to the hidden list. If the view has a holder, its accessibility importance is
     * saved in vh.F, taken from the pending vh.G when that is not -1 and from the item view
     * otherwise. The importance then switches to 4,
     * View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS. While rv.N() is true the change is
     * queued instead: vh.G takes 4 and the holder joins rv.I0.
     */
    public void hideView(View view) {
        ((ArrayList) hiddenViews).add(view);
        D_2 layoutManager = ((D_2) recyclerHolder);
        d0_2 vh = RecyclerView.J(view);
        if (vh != null) {
            int restoreState = vh.G;
            View itemView = vh.a_3;
            if (restoreState != -1) {
                vh.F = restoreState;
            } else {
                WeakHashMap weakHashMap = V_2.a;
                vh.F = itemView.getImportantForAccessibility();
            }
            RecyclerView rv = layoutManager.a;
            if (rv.N()) {
                vh.G = 4;
                rv.I0.add(vh);
            } else {
                WeakHashMap weakHashMap = V_2.a;
                itemView.setImportantForAccessibility(4);
            }
        }
    }

    /**
     * Compares with equals against the hidden list, the same list that getVisibleCount counts.
     */
    public boolean isHidden(View view) {
        return ((ArrayList) hiddenViews).contains(view);
    }

    /**
     * Copies the child's p0 pair, q(), k() and the optimizer flags into the shared w.b_2, lets
     * layout.b fill in its results, and writes e, f, h and g back into the child through O, L, E
     * and I. Afterwards j is reset to 0, and i, cleared before the call, is returned as layout.b
     * left it.
     */
    public boolean measureChild(int optimizer_flags, androidx.constraintlayout.widget.f_2 layout, v.d_2 child) {
        int horizontal = child.p0[0];
        final w.b_2 measure = (w.b_2) bucket;
        measure.a = horizontal;
        measure.b = child.p0[1];
        measure.c = child.q();
        measure.d = child.k();
        measure.i = false;
        measure.j = optimizer_flags;
        final boolean horizontalMatchCont = measure.a == 3;
        final boolean verticalMatchCont = measure.b == 3;
        // A side whose value is 3 is sent as 1 when W is positive and its t_3 entry is 4. For p0 =
        // {3, 1}, W = 1.5 and t_3[0] = 4, measure.a goes from 3 to 1 and measure.b stays 1.
        final boolean horizontalUseRatio = horizontalMatchCont && child.W > 0f;
        final boolean verticalUseRatio = verticalMatchCont && child.W > 0f;
        if (horizontalUseRatio && child.t_3[0] == 4) {
            measure.a = 1;
        }
        if (verticalUseRatio && child.t_3[1] == 4) {
            measure.b = 1;
        }
        layout.b(child, measure);
        child.O(measure.e);
        child.L(measure.f);
        child.E = measure.h;
        child.I(measure.g);
        measure.j = 0;
        return measure.i;
    }

    /**
     * Width and height are set through O and L while b0 and c0 are temporarily 0. The saved b0 and
     * c0 are then restored, with a negative saved value turned into 0: a saved b0 of -5 comes back
     * as 0, one of 12 stays 12. Finally the first int argument goes into t0 of the stored v.e_2
     * and U is called on it.
     */
    public void layoutChild(v.e_2 cur, int cutBaseline, int cutWidth, int cutHeight) {
        int currentWidth = cur.b0;
        int currentHeight = cur.c0;
        cur.b0 = 0;
        cur.c0 = 0;
        cur.O(cutWidth);
        cur.L(cutHeight);
        if (currentWidth < 0) {
            cur.b0 = 0;
        } else {
            cur.b0 = currentWidth;
        }
        if (currentHeight < 0) {
            cur.c0 = 0;
        } else {
            cur.c0 = currentHeight;
        }
        v.e_2 run = (v.e_2) hiddenViews;
        run.t0 = cutBaseline;
        run.U();
    }

    /**
     * Acts only when the view was in the hidden list. It restores the importance that hideView
     * saved in vh.F, queued through vh.G and rv.I0 while rv.N() is true, and then resets vh.F to
     * 0. remove drops a single entry, so a view hidden twice needs two calls.
     */
    public void unhideView(View view) {
        if (((ArrayList) hiddenViews).remove(view)) {
            D_2 layoutManager = (D_2) recyclerHolder;
            d0_2 vh = RecyclerView.J(view);
            if (vh != null) {
                int originalImportance = vh.F;
                RecyclerView rv = layoutManager.a;
                if (rv.N()) {
                    vh.G = originalImportance;
                    rv.I0.add(vh);
                } else {
                    WeakHashMap weakHashMap = V_2.a;
                    vh.a_3.setImportantForAccessibility(originalImportance);
                }
                vh.F = 0;
            }
        }
    }

    /**
     * Clears the reusable list first, so it holds only this call's result, then refills it with
     * each child of layout.q0 that has 3 in either p0 slot, and finally sets layout.s0.a to true.
     */
    public void collectWrapContent(v.e_2 layout) {
        ArrayList listDimensionBehaviours = (ArrayList) recyclerHolder;
        listDimensionBehaviours.clear();
        int children = layout.q0.size();
        for (int i = 0; i < children; i++) {
            v.d_2 child = (v.d_2) layout.q0.get(i);
            int[] p0 = child.p0;
            if (p0[0] == 3 || p0[1] == 3) {
                listDimensionBehaviours.add(child);
            }
        }
        layout.s0.a = true;
    }

    @Override
    public String toString() {
        // Only type 6 prints the bucket and the hidden count; every other type uses Object's
        // default text.
        switch (type) {
            case 6:
                return ((i1) bucket).toString() + ", hidden list:" + ((ArrayList) hiddenViews).size();
            default:
                return super.toString();
        }
    }
}
