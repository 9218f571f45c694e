/*
 * Collects per-class encoders for JSON output. Object encoders write a value as a nested object,
 * and value encoders write it as a single JSON value. The constructor preloads value encoders for
 * String, Boolean and Date, and registerEncoder adds object encoders. Each put removes the class
 * from the other map, so a class appears in at most one map.
 */
package app.json;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import com.google.firebase.encoders.config.EncoderConfig;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

public final class EncoderRegistry implements EncoderConfig<EncoderRegistry> {
    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    public final UnsupportedTypeEncoder defaultEncoder;
    public boolean ignoreNulls;
    public static final UnsupportedTypeEncoder fallbackEncoder = new UnsupportedTypeEncoder(0);
    public static final StringEncoder stringEncoder = new StringEncoder();
    public static final BooleanEncoder booleanEncoder = new BooleanEncoder();
    public static final DateEncoder dateEncoder = new DateEncoder();

    public EncoderRegistry() {
        HashMap hashMap = new HashMap();
        this.objectEncoders = hashMap;
        HashMap hashMap2 = new HashMap();
        this.valueEncoders = hashMap2;
        this.defaultEncoder = fallbackEncoder;
        this.ignoreNulls = false;
        // Each value-encoder put is paired with a remove from the object map so that a class is
        // never in both maps. Here the removes run against a map that is still empty.
        hashMap2.put(String.class, stringEncoder);
        hashMap.remove(String.class);
        hashMap2.put(Boolean.class, booleanEncoder);
        hashMap.remove(Boolean.class);
        hashMap2.put(Date.class, dateEncoder);
        hashMap.remove(Date.class);
    }

    /**
     * Registering an object encoder for a class replaces any value encoder for it. For example,
     * registering one for String drops the preset string encoder, so strings would then be written
     * as objects.
     */
    public final EncoderConfig registerEncoder(Class cls, ObjectEncoder encoder) {
        this.objectEncoders.put(cls, encoder);
        this.valueEncoders.remove(cls);
        return this;
    }

    public static final class DateEncoder implements ValueEncoder {
        public static final SimpleDateFormat format;

        static {
            // Produces ISO-8601 timestamps with milliseconds. For example, the epoch Date becomes
            // 1970-01-01T00:00:00.000Z. The literal Z is correct only because the time zone is set
            // to UTC below.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            format = simpleDateFormat;
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public final void encode(Object obj, Object obj2) throws IOException {
            ((ValueEncoderContext) obj2).add(format.format((Date) obj));
        }
    }
}
