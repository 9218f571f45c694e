/*
 * Serves as the last-resort object encoder. For every kind value, 0 or any other, encode throws an
 * EncodingException that names the value's canonical class name, so reaching this encoder always
 * ends the encoding with that error.
 */
package app.json;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;

public final class UnsupportedTypeEncoder implements ObjectEncoder {
    public final int kind;

    public UnsupportedTypeEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object value, Object encoderContext) {
        switch (kind) {
            case 0:
            default:
                throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
    }
}
