/*
 * Stand-in for the Flutter embedding (io.flutter, not served by Maven Central): a plain stand-in that runs no engine and no Dart code.
 * No message ever crosses to a Dart side here, so nothing is encoded: messages encode to no
 * bytes and no bytes decode to null. Subclasses (generated API codecs) may override the
 * per-value hooks.
 */
package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    @Override
    public ByteBuffer encodeMessage(Object message) {
        return null;
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        return null;
    }

    protected void writeValue(ByteArrayOutputStream stream, Object value) {
    }

    protected Object readValueOfType(byte type, ByteBuffer buffer) {
        return null;
    }
}
