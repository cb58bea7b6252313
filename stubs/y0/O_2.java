// Stand-in for RecyclerView.OnChildAttachStateChangeListener as R8 left it (minified y0.O_2): b(view) is
// onChildViewAttachedToWindow.
package y0;

import android.view.View;

public interface O_2 {
    void b(View view);
}
