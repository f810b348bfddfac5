/*
 * Builds Gson adapters only for enum types that implement UnknownConstantAware; for any other type
 * it returns null. At creation it indexes every constant by its toString() text and requires
 * exactly one constant to report itself as unknown. When writing, the unknown constant and null
 * both become JSON null, and every other constant becomes its toString() text. When reading, a
 * string with no matching name falls back to the unknown constant, while JSON null stays null.
 */
package com.ixlalor.pelteto.serializers.json.adapters;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class EnumWithUnknownTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, com.google.gson.reflect.TypeToken<T> typeToken) {
        final Class<? super T> rawType = typeToken.getRawType();
        // Returning null tells Gson this factory does not handle the type, so Gson tries other
        // factories.
        if (!rawType.isEnum() || !UnknownConstantAware.class.isAssignableFrom(rawType)) {
            return null;
        }
        final Map<String, Object> nameToConstant = new HashMap<String, Object>();
        Object unknown = null;
        for (final Object constant : rawType.getEnumConstants()) {
            // Keys use toString() because write emits the same text. If two constants share that
            // text, the later one overwrites the earlier.
            nameToConstant.put(constant.toString(), constant);
            if (((UnknownConstantAware) constant).isUnknownConstant()) {
                // A second unknown constant fails adapter creation at once.
                if (unknown != null) {
                    throw new IllegalStateException("Multiple unknown constants for " + rawType + " found: " + unknown.toString() + " and " + constant.toString());
                }
                unknown = constant;
            }
        }
        if (unknown == null) {
            throw new IllegalStateException("No unknown constant for " + rawType + " found");
        }
        final Object unknownConstant = unknown;
        return (TypeAdapter<T>) new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                // Reference equality is enough because enum constants are singletons.
                if (value == null || value == unknownConstant) {
                    out.nullValue(); // null
                } else {
                    out.value(value.toString());
                }
            }

            @Override
            public T read(com.google.gson.stream.JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                final Object value = nameToConstant.get(in.nextString());
                // Any unrecognised string, for example a constant added by a newer sender, maps to
                // the unknown constant instead of failing.
                return value != null ? (T) value : (T) unknownConstant;
            }
        };
    }

    /**
     * Added to tag enum containing an 'unknown' value.
     */
    public interface UnknownConstantAware {
        boolean isUnknownConstant();
    }
}
