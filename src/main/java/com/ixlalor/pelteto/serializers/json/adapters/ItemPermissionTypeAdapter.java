/*
 * Converts int permission codes 0 to 5 into a JSON array of names such as READ or PRINT, and back
 * again. Null or empty arrays are written as JSON null, and JSON null reads as null.
 */
package com.ixlalor.pelteto.serializers.json.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Json adapter to transform int[] of item permissions to and from a JSON array of strings.
 */
public class ItemPermissionTypeAdapter extends TypeAdapter<int[]> {


    @Override
    public void write(JsonWriter out, int[] value) throws IOException {
        // An empty array is written as null, so it reads back as null and not as an empty array.
        if (value == null || value.length == 0) {
            out.nullValue();
            return;
        }

        out.beginArray();
        for (int op : value) {
            // A code outside 0 to 5 matches no case and is skipped, so the written array can be
            // shorter than the input.
            switch (op) {
                case 0 : out.value("READ"); break;
                case 1 : out.value("WRITE"); break;
                case 2 : out.value("MODIFY"); break;
                case 3 : out.value("DELETE"); break;
                case 4 : out.value("SHARE"); break;
                case 5: out.value("PRINT");break;
            }
        }
        out.endArray();
    }

    @Override
    public int[] read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }


        // Names are collected first so the result array can be sized exactly.
        List<String> ops = new ArrayList<>();
        in.beginArray();
        while (in.hasNext()) {
            String op = in.nextString();
            ops.add(op);
        }
        in.endArray();

        int[] ret = new int[ops.size()];
        for (int i = 0; i < ops.size(); i++) {
            String op = ops.get(i);
            switch (op) {
                case "READ" :  ret[i] = 0; break;
                case "WRITE" : ret[i] = 1; break;
                case "MODIFY": ret[i] = 2; break;
                case "DELETE": ret[i] = 3; break;
                case "SHARE": ret[i] = 4; break;
                case "PRINT": ret[i] = 5; break;
                // An unknown name becomes -1, which keeps positions aligned. For example
                // ["READ","X"] reads as [0,-1], and writing that array gives ["READ"].
                default: ret[i] = -1; break;
            }
        }


        return ret;
    }
}
