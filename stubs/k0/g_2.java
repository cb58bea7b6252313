// Stand-in for androidx.fragment's strictmode Violation (minified k0.g_2; newer than the fragment version in use).
package k0;

public class g_2 extends RuntimeException {
    public g_2(String message) {
        super(message);
    }
}
