package com.ixlalor.pelteto.serializers.json.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.w.a_2;
import com.google.gson.w.b_2;
import com.google.gson.w.c_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Json adapter to transform int[] of item permissions to and from a JSON array of strings.
 */
public class ItemPermissionTypeAdapter extends TypeAdapter<int[]> {


    @Override
    public void a(c_2 out, int[] value) throws IOException {
        // An empty array is written the same way as null, so it reads back as null rather than as
        // an empty array.
        if (value == null || value.length == 0) {
            out.r();
            return;
        }

        out.a();
        for (int op : value) {
            // Codes outside 0 to 5 are skipped without error, so the JSON array can be shorter
            // than the input.
            switch (op) {
                case 0 : out.d("READ"); break;
                case 1 : out.d("WRITE"); break;
                case 2 : out.d("MODIFY"); break;
                case 3 : out.d("DELETE"); break;
                case 4 : out.d("SHARE"); break;
                case 5: out.d("PRINT");break;
            }
        }
        out.m();
    }

    @Override
    public int[] a(a_2 in) throws IOException {
        if (in.z() == b_2.NULL) {
            in.x();
            return null;
        }


        List<String> ops = new ArrayList<>();
        in.a();
        // Every element is read as a string, and the original order is kept.
        while (in.p()) {
            String op = in.y();
            ops.add(op);
        }
        in.n();

        int[] ret = new int[ops.size()];
        for (int i = 0; i < ops.size(); i++) {
            String op = ops.get(i);
            // These names and codes must mirror the write switch. An unknown name becomes -1,
            // which keeps the array length but is dropped again on the next write.
            switch (op) {
                case "READ" :  ret[i] = 0; break;
                case "WRITE" : ret[i] = 1; break;
                case "MODIFY": ret[i] = 2; break;
                case "DELETE": ret[i] = 3; break;
                case "SHARE": ret[i] = 4; break;
                case "PRINT": ret[i] = 5; break;
                default: ret[i] = -1; break;
            }
        }


        return ret;
    }
}
