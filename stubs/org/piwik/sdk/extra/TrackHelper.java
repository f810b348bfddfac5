// Stand-in for the Piwik SDK's org.piwik.sdk.extra.TrackHelper fluent builder: custom
// dimensions, screen views, events and the application download, each sent with(tracker).
package org.piwik.sdk.extra;

import org.piwik.sdk.Tracker;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrackHelper {
    private final Map<String, String> baseParams = new LinkedHashMap<>();

    private TrackHelper() {
    }

    public static TrackHelper track() {
        return new TrackHelper();
    }

    /** Sets custom dimension id to value for the hit built next. */
    public TrackHelper dimension(int id, String value) {
        baseParams.put("dimension" + id, value);
        return this;
    }

    public Screen screen(String path) {
        return new Screen(this, path);
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(this, category, action);
    }

    public Download download() {
        return new Download(this);
    }

    public abstract static class BaseEvent {
        private final TrackHelper baseBuilder;

        BaseEvent(TrackHelper baseBuilder) {
            this.baseBuilder = baseBuilder;
        }

        abstract Map<String, String> build();

        /** Builds the hit on top of the helper's dimensions and hands it to the tracker. */
        public void with(Tracker tracker) {
            Map<String, String> params = new LinkedHashMap<>(baseBuilder.baseParams);
            params.putAll(build());
            tracker.track(params);
        }
    }

    public static class Screen extends BaseEvent {
        private final String path;
        private final Map<String, String> dimensions = new LinkedHashMap<>();
        private String title;

        Screen(TrackHelper baseBuilder, String path) {
            super(baseBuilder);
            this.path = path;
        }

        public Screen title(String title) {
            this.title = title;
            return this;
        }

        public Screen dimension(int index, String value) {
            dimensions.put("dimension" + index, value);
            return this;
        }

        @Override
        Map<String, String> build() {
            Map<String, String> params = new LinkedHashMap<>(dimensions);
            params.put("url", path);
            if (title != null) {
                params.put("action_name", title);
            }
            return params;
        }
    }

    public static class EventBuilder extends BaseEvent {
        private final String category;
        private final String action;

        EventBuilder(TrackHelper baseBuilder, String category, String action) {
            super(baseBuilder);
            this.category = category;
            this.action = action;
        }

        @Override
        Map<String, String> build() {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("e_c", category);
            params.put("e_a", action);
            return params;
        }
    }

    public static class Download extends BaseEvent {
        Download(TrackHelper baseBuilder) {
            super(baseBuilder);
        }

        @Override
        Map<String, String> build() {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("e_c", "Application");
            params.put("e_a", "downloaded");
            return params;
        }
    }
}
