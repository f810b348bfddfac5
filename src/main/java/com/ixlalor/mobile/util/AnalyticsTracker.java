/*
 * Sends analytics calls through the org.piwik.sdk.extra library. Every method first gets the
 * application's current controller and does nothing when it is null. Otherwise it chains calls on
 * the object from e_2.b() and ends by passing the controller to a final a(...) call. trackAction
 * forwards to trackEventValue with the fixed category ACTION.
 */
package com.ixlalor.mobile.util;

import com.ixlalor.mobile.PostFilesApplication;

import org.piwik.sdk.extra.e_2;

import java.util.Map;

/**
 * This class helps to manage tracking
 */
public final class AnalyticsTracker {

    /**
     * Each map entry is added by key and value before the fixed pair ACTION and sessionStart, so
     * the caller's entries come first.
     */
    public static final void trackSessionWithParams(PostFilesApplication application, Map<Integer, String> params) {
        i.a.a.d_2 controller = application.getCurrentController();
        if (controller != null) {
            e_2 builder = e_2.b();
            for (Map.Entry<Integer, String> entry : params.entrySet())
                builder.a(entry.getKey(), entry.getValue());
            builder.a("ACTION", "sessionStart").a(controller);
        }
    }

    /**
     * With i = 2, the three-argument overload gets a null map, which it accepts and skips. Unlike
     * the other bridges, a non-null obj does not throw here.
     */
    public static void trackEventWithParams(PostFilesApplication application, String str, Map map, int i, Object obj) {
        // Default-argument bridge: bit 2 of the mask means params was left out.
        trackEventWithParams(application, str, (i & 2) != 0 ? null : map);
    }

    public static final void trackEventWithParams(PostFilesApplication application, String category, Map<Integer, String> params) {
        i.a.a.d_2 controller = application.getCurrentController();
        if (controller != null) {
            e_2.f_2 event = e_2.b().a(category);
            event.a(category);
            if (params != null) {  // Allow for a null map.
                for (Map.Entry<Integer, String> entry : params.entrySet())
                    event.a(entry.getKey(), entry.getValue());
            }
            event.a(controller);
        }
    }

    public static final void trackEventValue(PostFilesApplication application, String category, String action) {
        i.a.a.d_2 controller = application.getCurrentController();
        if (controller != null)
            e_2.b().a(category, action).a(controller);
    }

    public static final void trackAction(PostFilesApplication application, String action) {
        trackEventValue(application, "ACTION", action);
    }

    /**
     * The only method here that calls a() with no arguments and adds no parameters.
     */
    public static final void trackSession(PostFilesApplication application) {
        i.a.a.d_2 controller = application.getCurrentController();
        if (controller != null)
            e_2.b().a().a(controller);
    }

}
