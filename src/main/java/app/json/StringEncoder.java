/*
 * Writes a String by casting the value to String and the context to ValueEncoderContext, then
 * adding it as a JSON string. A value of any other type throws ClassCastException.
 */
package app.json;

import java.io.IOException;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

public final class StringEncoder implements ValueEncoder {
    @Override
    public final void encode(Object value, Object context) throws IOException {
        ((ValueEncoderContext) context).add((String) value);
    }
}
