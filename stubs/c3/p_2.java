// Stand-in for Firebase components' OptionalProvider (minified c3.p_2): the pending handler (a), the provider it
// holds (b) and the empty provider it starts with (d).
package c3;

import A3.a_2;
import A3.b_2;

public class p_2<T> {
    public static final b_2<Object> d = () -> null;

    public a_2<T> a;

    @SuppressWarnings("unchecked")
    public volatile b_2<T> b = (b_2<T>) d;
}
