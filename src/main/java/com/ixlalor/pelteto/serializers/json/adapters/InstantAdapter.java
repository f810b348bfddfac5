package com.ixlalor.pelteto.serializers.json.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.w.a_2;
import com.google.gson.w.b_2;
import com.google.gson.w.c_2;

import i.c.a.e_2;

import java.io.IOException;

public class InstantAdapter extends TypeAdapter<e_2> {
    @Override
    public void a(c_2 out, e_2 value) throws IOException {
        if (value == null) {
            out.r();
            return;
        }
        // Reading passes this exact toString() text to e_2.a, so the two formats must stay in step
        // for a value to round-trip.
        out.d(value.toString());
    }
    @Override
    public e_2 a(a_2 jsonReader) throws IOException {
        if (jsonReader.z() == b_2.NULL) {
            jsonReader.x();
            return null;
        } else {
            final String string = jsonReader.y();
            return e_2.a(string);
        }
    }
}
