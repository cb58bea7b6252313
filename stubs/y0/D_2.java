// Stand-in for RecyclerView's ChildHelper.Callback as R8 left it (minified y0.D_2): a is its RecyclerView.
package y0;

public class D_2 {
    public RecyclerView a;

    public D_2(RecyclerView recyclerView) {
        this.a = recyclerView;
    }
}
