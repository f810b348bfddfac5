package com.ixlalor.pelteto.serializers.json.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import org.threeten.bp.Instant;

import java.io.IOException;

public class InstantAdapter extends TypeAdapter<Instant> {
    @Override
    public void write(JsonWriter out, Instant value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        // Reading passes this exact toString() text to Instant.parse, so the two formats must stay in step
        // for a value to round-trip.
        out.value(value.toString());
    }
    @Override
    public Instant read(JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        } else {
            final String string = jsonReader.nextString();
            return Instant.parse(string);
        }
    }
}
