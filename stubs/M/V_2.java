// Stand-in for androidx.core's ViewCompat as R8 left it (minified M.V_2): a is a static WeakHashMap it keeps; the
// copied ChildHelper only reads it.
package M;

import java.util.WeakHashMap;

public final class V_2 {
    public static WeakHashMap<Object, Object> a = new WeakHashMap<>();
}
