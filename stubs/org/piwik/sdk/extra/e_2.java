// Stand-in for the analytics SDK's hit builder (TrackHelper), under the names the app calls: b() starts a hit,
// a(int, String) adds a custom dimension, a(String) makes a screen view, a(String, String) an event, a() a download,
// and a(tracker) on the result sends the hit to the tracker.
package org.piwik.sdk.extra;

import i.a.a.d_2;

import java.util.LinkedHashMap;
import java.util.Map;

public class e_2 {
    private final Map<String, String> values = new LinkedHashMap<>();

    public static e_2 b() {
        return new e_2();
    }

    public e_2 a(int dimension, String value) {
        values.put("dimension" + dimension, value);
        return this;
    }

    public f_2 a(String path) {
        return new f_2(this, "screen", path);
    }

    public f_2 a(String category, String action) {
        f_2 hit = new f_2(this, "event", category);
        hit.values.put("action", action);
        return hit;
    }

    public f_2 a() {
        return new f_2(this, "download", null);
    }

    /** One hit on its way to a tracker. */
    public static class f_2 {
        final Map<String, String> values;

        f_2(e_2 base, String type, String name) {
            values = new LinkedHashMap<>(base.values);
            values.put("type", type);
            if (name != null) values.put("name", name);
        }

        public f_2 a(String title) {
            values.put("title", title);
            return this;
        }

        public f_2 a(int dimension, String value) {
            values.put("dimension" + dimension, value);
            return this;
        }

        public void a(d_2 tracker) {
            tracker.track(new LinkedHashMap<>(values));
        }
    }
}
