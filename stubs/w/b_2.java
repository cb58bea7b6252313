// Stand-in for ConstraintLayout's BasicMeasure.Measure as R8 left it (minified w.b_2): the behaviours and sizes
// asked for (a-d), the measured width / height / baseline (e-g), has-baseline (h), whether to measure again (i),
// and the strategy (j).
package w;

public class b_2 {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
    public int f;
    public int g;
    public boolean h;
    public boolean i;
    public int j;
}
