/*
 * Writes values as JSON through android.util.JsonWriter and acts as the context that encoders call
 * back into. encodeValue chooses a form by type in a fixed order: null, Number, arrays,
 * Collection, Map, a registered object encoder, a registered value encoder, then enums; any other
 * type goes to the fallback encoder. Named fields go through writeNamedValue or the typed add
 * overloads, which write the name and then the value. Nested values recurse into encodeValue on
 * the same writer, so output is a single stream that encoders extend in call order.
 */
package app.json;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

public final class JsonValueWriter implements ObjectEncoderContext, ValueEncoderContext {
    public final JsonWriter writer;
    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    public final UnsupportedTypeEncoder fallbackEncoder;
    /**
     * When true, a named field with a null value is skipped entirely, with neither name nor value
     * written. When false, it is written as name: null.
     */
    public final boolean ignoreNulls;
    public final boolean open;

    public JsonValueWriter(Writer writer, HashMap objectEncoders, HashMap valueEncoders, UnsupportedTypeEncoder fallbackEncoder, boolean ignoreNulls) {
        this.open = true;
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNulls = ignoreNulls;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor property, Object value) throws IOException {
        // Delegates to writeNamedValue, so object-valued fields follow the ignoreNulls rule.
        return writeNamedValue(value, property.name);
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor property, long value) throws IOException {
        // The primitive overloads write the property name and then the raw value. A primitive can
        // never be null, so ignoreNulls has no effect on them.
        String propertyName = property.name;
        ensureOpen();
        JsonWriter writer = this.writer;
        writer.name(propertyName);
        ensureOpen();
        writer.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor property, int value) throws IOException {
        String propertyName = property.name;
        ensureOpen();
        JsonWriter writer = this.writer;
        writer.name(propertyName);
        ensureOpen();
        writer.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor property, double value) throws IOException {
        String propertyName = property.name;
        ensureOpen();
        JsonWriter writer = this.writer;
        writer.name(propertyName);
        ensureOpen();
        writer.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor property, boolean value) throws IOException {
        String propertyName = property.name;
        ensureOpen();
        JsonWriter writer = this.writer;
        writer.name(propertyName);
        ensureOpen();
        writer.value(value);
        return this;
    }

    @Override
    public final ValueEncoderContext add(String value) throws IOException {
        // Value-level writes emit no name. The caller must already have written a name, or the
        // write must be inside an array; otherwise JsonWriter rejects it.
        ensureOpen();
        writer.value(value);
        return this;
    }

    @Override
    public final ValueEncoderContext add(boolean value) throws IOException {
        ensureOpen();
        writer.value(value);
        return this;
    }

    /**
     * Returns this for chaining. The type checks run in a fixed order, so earlier branches win.
     * For example, a HashMap is written through the Map branch even if an object encoder is
     * registered for HashMap.
     */
    public final JsonValueWriter encodeValue(Object obj) {
        try {
            JsonWriter jsonWriter = this.writer;
            if (obj == null) {
                jsonWriter.nullValue();
                return this;
            }
            if (obj instanceof Number) {
                // Numbers bypass the encoder maps, so an Integer or a Double is always written as
                // a JSON number.
                jsonWriter.value((Number) obj);
                return this;
            }
            if (obj.getClass().isArray()) {
                if (obj instanceof byte[]) {
                    byte[] bytes = (byte[]) obj;
                    ensureOpen();
                    // byte[] is the only array written as a single string. Base64 flag 2 is
                    // NO_WRAP, so no line breaks are added; for example, the bytes 1, 2, 3 become
                    // "AQID".
                    jsonWriter.value(Base64.encodeToString(bytes, 2));
                    return this;
                }
                // All other arrays become JSON arrays. Primitive arrays write their elements
                // directly, while Number[] and Object[] recurse so that each element goes through
                // the full type dispatch.
                jsonWriter.beginArray();
                if (obj instanceof int[]) {
                    for (int value : (int[]) obj) {
                        jsonWriter.value(value);
                    }
                } else if (obj instanceof long[]) {
                    for (long value : (long[]) obj) {
                        ensureOpen();
                        jsonWriter.value(value);
                    }
                } else if (obj instanceof double[]) {
                    for (double value : (double[]) obj) {
                        jsonWriter.value(value);
                    }
                } else if (obj instanceof boolean[]) {
                    for (boolean z : (boolean[]) obj) {
                        jsonWriter.value(z);
                    }
                } else if (obj instanceof Number[]) {
                    for (Number number : (Number[]) obj) {
                        encodeValue(number);
                    }
                } else {
                    // Catches any remaining reference array. For example, the elements of a
                    // String[] each go through encodeValue and reach the String value encoder if
                    // one is registered.
                    for (Object obj2 : (Object[]) obj) {
                        encodeValue(obj2);
                    }
                }
                jsonWriter.endArray();
                return this;
            }
            if (obj instanceof Collection) {
                // Any Collection, including a Set, is written as an array in its iteration order.
                Iterator it = ((Collection) obj).iterator();
                jsonWriter.beginArray();
                while (it.hasNext()) {
                    encodeValue(it.next());
                }
                jsonWriter.endArray();
                return this;
            }
            if (obj instanceof Map) {
                // Maps become JSON objects, with each key used as a field name. Values go through
                // writeNamedValue, so ignoreNulls also drops map entries whose value is null.
                Set<Map.Entry> set = ((Map) obj).entrySet();
                jsonWriter.beginObject();
                for (Map.Entry entry : set) {
                    Object key = entry.getKey();
                    try {
                        String str = (String) key;
                        writeNamedValue(entry.getValue(), str);
                    } catch (ClassCastException castException) {
                        // A key that is not a String fails the cast and is reported as an
                        // EncodingException naming the key and its class. Entries written before
                        // it remain in the output.
                        throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), castException);
                    }
                }
                jsonWriter.endObject();
                return this;
            }
            Class cls = obj.getClass();
            // The lookup uses the exact runtime class, so a subclass of a registered type does not
            // pick up its parent's encoder.
            ObjectEncoder objectEncoder = (ObjectEncoder) this.objectEncoders.get(cls);
            if (objectEncoder != null) {
                // An object encoder writes only the fields; the beginObject and endObject calls
                // around it supply the braces.
                jsonWriter.beginObject();
                objectEncoder.encode(obj, this);
                jsonWriter.endObject();
                return this;
            }
            Class<?> cls2 = obj.getClass();
            ValueEncoder valueEncoder = (ValueEncoder) this.valueEncoders.get(cls2);
            if (valueEncoder != null) {
                valueEncoder.encode(obj, this);
                return this;
            }
            if (!(obj instanceof Enum)) {
                jsonWriter.beginObject();
                // the fallback encoder always throws for unknown types
                this.fallbackEncoder.encode(obj, this);
                throw null;
            }
            // An enum with no registered encoder is written as its number if it implements
            // NumberedEnum, and as its name() otherwise.
            if (obj instanceof NumberedEnum) {
                int number2 = ((NumberedEnum) obj).getNumber();
                ensureOpen();
                jsonWriter.value(number2);
            } else {
                String name = ((Enum) obj).name();
                ensureOpen();
                jsonWriter.value(name);
            }
            return this;
        } catch (Throwable thrown) {
            // Any throwable, including a checked IOException from JsonWriter, passes out unchanged
            // through rethrow, even though this method declares no exceptions.
            throw rethrow(thrown);
        }
    }

    /**
     * With ignoreNulls true, a null value writes nothing, not even the name. With ignoreNulls
     * false, a call such as (null, "name") writes "name":null. A non-null value writes the name
     * and then recurses into encodeValue.
     */
    public final JsonValueWriter writeNamedValue(Object obj, String str) throws IOException {
        boolean z = this.ignoreNulls;
        JsonWriter jsonWriter = this.writer;
        if (z) {
            if (obj != null) {
                ensureOpen();
                jsonWriter.name(str);
                encodeValue(obj);
            }
            return this;
        }
        ensureOpen();
        jsonWriter.name(str);
        if (obj == null) {
            jsonWriter.nullValue();
        } else {
            encodeValue(obj);
        }
        return this;
    }

    /**
     * Called before name and value writes, so that a context that is no longer open is refused
     * with IllegalStateException.
     */
    public final void ensureOpen() {
        if (!this.open) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception reaches the caller without
        // wrapping. The RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
