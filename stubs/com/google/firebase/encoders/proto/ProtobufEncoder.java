// Stand-in for Firebase Encoders' protobuf encoder: only the Builder's fallback encoder, used for
// a type that has no encoder registered.
package com.google.firebase.encoders.proto;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoderContext;

public class ProtobufEncoder {
    public static final class Builder {
        public static void _lambda$static$0(Object object, ObjectEncoderContext context) {
            throw new EncodingException("Couldn't find encoder for type " + object.getClass().getCanonicalName());
        }
    }
}
