/*
 * Converts Date to and from ISO 8601 strings using Gson's ISO8601Utils. Null passes through as
 * JSON null in both directions, and malformed text raises JsonSyntaxException.
 */
package com.ixlalor.pelteto.serializers.json.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

/**
 * Converts Date to and from ISO 8601 string representation.
 */
public class ISO8601DateAdapter extends TypeAdapter<Date> {
    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        } else {
            return parseDate(in.nextString());
        }
    }

    private synchronized Date parseDate(String in) {
        try {
            // A ParsePosition of 0 makes parsing start at the first character of the string.
            return com.google.gson.internal.bind.util.ISO8601Utils.parse(in, new ParsePosition(0));
        } catch (ParseException e) {
            // The raw input goes into the exception so Gson reports the offending text as a syntax
            // error.
            throw new JsonSyntaxException(in, e);
        }
    }

    @Override
    public synchronized void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(com.google.gson.internal.bind.util.ISO8601Utils.format(value));
    }
}
