// Stand-in for Firebase encoders' EncodingException (minified u3.b_2).
package u3;

public class b_2 extends RuntimeException {
    public b_2(String message) {
        super(message);
    }
}
