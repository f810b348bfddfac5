// Stand-in for the analytics SDK's tracker (Piwik/Matomo), under the name the app calls. No analytics server exists
// here: it keeps its properties and the hits sent to it in memory.
package i.a.a;

import analytics.tracking.core.TrackingKey;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class d_2 {
    private final Map<TrackingKey, String> properties = new EnumMap<>(TrackingKey.class);
    private final List<Map<String, String>> hits = new ArrayList<>();

    public d_2 getTracker() {
        return this;
    }

    public void setProperty(TrackingKey key, String value) {
        properties.put(key, value);
    }

    public synchronized void track(Map<String, String> hit) {
        if (properties.containsKey(TrackingKey.USER_ID)) hit.put("uid", properties.get(TrackingKey.USER_ID));
        hits.add(hit);
    }
}
