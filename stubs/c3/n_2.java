// Stand-in for Firebase components' LazySet (minified c3.n_2): providers not yet resolved (a) and, once it was
// read, the resolved values (b, null before).
package c3;

import A3.b_2;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class n_2<T> {
    public final Set<b_2<T>> a = ConcurrentHashMap.newKeySet();

    public volatile Set<T> b;
}
