// Stand-in for Firebase Encoders: the context an ObjectEncoder writes fields to (no member is called).
package com.google.firebase.encoders;

public interface ObjectEncoderContext {
}
