package com.ixlalor.pelteto.serializers.json.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.r;
import com.google.gson.w.a_2;
import com.google.gson.w.b_2;
import com.google.gson.w.c_2;

import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

/**
 * Converts Date to and from ISO 8601 string representation.
 */
public class ISO8601DateAdapter extends TypeAdapter<Date> {
    @Override
    public Date a(a_2 in) throws IOException {
        if (in.z() == b_2.NULL) {
            in.x();
            return null;
        } else {
            return parseDate(in.y());
        }
    }

    /**
     * Parsing starts at index 0 of the string. A ParseException is rethrown wrapped together with
     * the input that failed.
     */
    private synchronized Date parseDate(String in) {
        try {
            return com.google.gson.internal.bind.c.a_2.a(in, new ParsePosition(0));
        } catch (ParseException e) {
            throw new r(in, e);
        }
    }

    /**
     * Both this method and parseDate lock the adapter instance, so parallel calls through one
     * shared adapter run one at a time.
     */
    @Override
    public synchronized void a(c_2 out, Date value) throws IOException {
        if (value == null) {
            out.r();
            return;
        }
        out.d(com.google.gson.internal.bind.c.a_2.a(value));
    }
}
