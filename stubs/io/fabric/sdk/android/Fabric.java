// Stand-in for Fabric's io.fabric.sdk.android.Fabric. No reporting backend exists here: with()
// keeps the kits it is given, attached to the application context.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static Fabric singleton;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = kits;
    }

    /** Starts Fabric once with the given kits; later calls return the running instance. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            List<Kit> list = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(kits)));
            for (Kit kit : list) {
                kit.attach(app);
            }
            singleton = new Fabric(app, list);
        }
        return singleton;
    }
}
