// Stand-in for Google datatransport's TransportRuntime (minified H1.u_2): a() is getInstance, d its uploader,
// whose a(context, attempt) would upload; nothing is sent here.
package H1;

public class u_2 {
    private static final u_2 INSTANCE = new u_2();

    public final Uploader d = new Uploader();

    public static u_2 a() {
        return INSTANCE;
    }

    public static class Uploader {
        public void a(t_2.Context context, int attempt) {}
    }
}
