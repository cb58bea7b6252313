// Stand-in for ConstraintLayout's Measurer as R8 left it (minified androidx.constraintlayout.widget.f_2):
// b(widget, measure) measures one child; nothing is measured here.
package androidx.constraintlayout.widget;

public class f_2 {
    public void b(v.d_2 widget, w.b_2 measure) {}
}
