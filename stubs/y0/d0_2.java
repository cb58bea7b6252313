// Stand-in for RecyclerView.ViewHolder as R8 left it (minified y0.d0_2): its item view (a_3), flags (v),
// accessibility importance before hiding (F) and pending (G, -1 for none); l() isTmpDetached, q() shouldIgnore,
// a(flags) addFlags.
package y0;

import android.view.View;

public class d0_2 {
    public final View a_3;
    public int v;
    public int F;
    public int G = -1;

    public d0_2(View itemView) {
        this.a_3 = itemView;
    }

    public boolean l() {
        return (v & 256) != 0;
    }

    public boolean q() {
        return (v & 128) != 0;
    }

    public void a(int flags) {
        v |= flags;
    }
}
