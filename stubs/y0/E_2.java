// Stand-in for RecyclerView.Adapter as R8 left it (minified y0.E_2): g(holder) is onViewAttachedToWindow.
package y0;

public class E_2 {
    public void g(d0_2 holder) {}
}
