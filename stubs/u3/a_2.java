// Stand-in for Firebase encoders' Encoder (minified u3.a_2): a(value, context) encodes a value.
package u3;

import java.io.IOException;

public interface a_2<T, C> {
    void a(T value, C context) throws IOException;
}
