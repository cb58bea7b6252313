// Stand-in for Firebase encoders' ProtobufDataEncoderContext (minified x3.e_2): the output, the object and value
// encoders, and the fallback encoder.
package x3;

import java.io.OutputStream;
import java.util.Map;

public class e_2 {
    public final OutputStream output;
    public final Map<?, ?> objectEncoders;
    public final Map<?, ?> valueEncoders;
    public final u3.d_2<?> fallbackEncoder;

    public e_2(OutputStream output, Map<?, ?> objectEncoders, Map<?, ?> valueEncoders, u3.d_2<?> fallbackEncoder) {
        this.output = output;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }
}
