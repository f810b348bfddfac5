// Stand-in for the crash-reporting kit's entry point (Fabric.with), under the name the app calls. No reporting
// backend exists here: a() starts once and attaches the kits it is given to the application context.
package e.a.a.a;

import android.content.Context;

import io.fabric.sdk.android.Kit;

public final class c_2 {
    private static boolean started;

    private c_2() {
    }

    public static synchronized void a(Context context, Kit... kits) {
        if (started) return;
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        for (Kit kit : kits) kit.attach(app);
        started = true;
    }
}
