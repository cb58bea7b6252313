// Stand-in for ConstraintLayout's ConstraintWidgetContainer as R8 left it (minified v.e_2): minimum width / height
// (b0, c0), the pass (t0), the children (q0), the dependency graph (s0, whose a says it must be rebuilt) and U(),
// which lays the container out.
package v;

import java.util.ArrayList;

public class e_2 extends d_2 {
    public int b0;
    public int c0;
    public int t0;
    public final ArrayList<d_2> q0 = new ArrayList<>();
    public final Graph s0 = new Graph();

    public void U() {}

    public static class Graph {
        public boolean a;
    }
}
