// Stand-in for ConstraintLayout's ConstraintWidget as R8 left it (minified v.d_2): dimension behaviours (p0),
// resolved match-constraint defaults (t_3), dimension ratio (W), has-baseline (E); q() / k() width / height,
// O() / L() set them, I() sets the baseline distance.
package v;

public class d_2 {
    public int[] p0 = new int[2];
    public int[] t_3 = new int[2];
    public float W;
    public boolean E;
    private int width;
    private int height;
    private int baseline;

    public int q() { return width; }

    public int k() { return height; }

    public void O(int w) { width = w; }

    public void L(int h) { height = h; }

    public void I(int distance) { baseline = distance; }
}
