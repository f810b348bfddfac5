// Stand-in for the Piwik SDK's org.piwik.sdk.Tracker. There is no analytics server here: tracked
// hits stay in memory, each a map of Piwik query parameters (url, action_name, e_c, e_a,
// dimensionN, uid...).
package org.piwik.sdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String apiUrl;
    private final int siteId;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private String userId;

    public Tracker(String apiUrl, int siteId) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
    }

    public synchronized Tracker setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public synchronized String getUserId() {
        return userId;
    }

    /** Queues one hit, adding the site id and the current user id. */
    public synchronized Tracker track(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<>(params);
        hit.put("idsite", String.valueOf(siteId));
        if (userId != null) {
            hit.put("uid", userId);
        }
        hits.add(hit);
        return this;
    }
}
