/*
 * Writes a Boolean by casting the value to Boolean and the context to ValueEncoderContext. A value
 * of any other type throws ClassCastException.
 */
package app.json;

import java.io.IOException;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

public final class BooleanEncoder implements ValueEncoder {
    @Override
    public final void encode(Object value, Object context) throws IOException {
        ((ValueEncoderContext) context).add((Boolean) value);
    }
}
