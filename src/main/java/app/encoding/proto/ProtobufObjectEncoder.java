/*
 * Wraps a static ProtobufEncoder.Builder routine as one shared ObjectEncoder that forwards every
 * object and context to it, letting any Throwable escape unchecked.
 */
package app.encoding.proto;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.ProtobufEncoder;

public final class ProtobufObjectEncoder implements ObjectEncoder<Object> {
    public static final ProtobufObjectEncoder INSTANCE = new ProtobufObjectEncoder();

    @Override
    public final void encode(Object object, ObjectEncoderContext objectEncoderContext) {
        try {
            ProtobufEncoder.Builder._lambda$static$0(object, objectEncoderContext);
        } catch (Throwable throwable) {
            // sneakyThrow throws on its own, so this outer throw never runs; it only lets the
            // catch block end without falling through.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them on encode.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
