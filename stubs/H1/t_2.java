// Stand-in for Google datatransport's TransportImpl (minified H1.t_2): its TransportContext (a), whose b(priority)
// is withPriority.
package H1;

import E1.c_2;

public class t_2<T> {
    public final Context a = new Context();

    public static class Context {
        public Context b(c_2 priority) {
            return this;
        }
    }
}
