// Stand-in for a minified androidx.profileinstaller runnable (g.k_2; kind 1 writes the app's profile). The profile
// installer is not used here, so running it does nothing.
package g;

public class k_2 implements Runnable {
    public k_2(Object target, int kind) {}

    @Override
    public void run() {}
}
