// Stand-in for RecyclerView as R8 left it, with the members the copied ChildHelper calls under their minified
// names (the real ones are package-private): J(view) the child's holder, B the adapter, Q the child attach
// listeners, I0 the holders waiting for an accessibility change, z() the exception label, N() whether a layout is
// being computed, b(...) / c(...) attach / detach a child.
package y0;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.WeakHashMap;

public abstract class RecyclerView extends ViewGroup {
    public static final WeakHashMap<View, d0_2> holders = new WeakHashMap<>();

    public E_2 B;
    public ArrayList<O_2> Q;
    public final ArrayList<d0_2> I0 = new ArrayList<>();

    public RecyclerView(Context context) {
        super(context);
    }

    public static d0_2 J(View child) {
        return child == null ? null : holders.get(child);
    }

    public String z() {
        return " " + super.toString();
    }

    public boolean N() {
        return false;
    }

    public static void b(RecyclerView rv, View child, int index, ViewGroup.LayoutParams lp) {
        rv.attachViewToParent(child, index, lp);
    }

    public static void c(RecyclerView rv, int index) {
        rv.detachViewFromParent(index);
    }
}
