package com.ixlalor.mobile.share;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import com.ixlalor.mobile.PostFilesApplication;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.pelteto.entities.Sharing;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.auth.SignedInSession;
import stub.server.SeedData;
import stub.server.StandInServer;

/** Shared steps of the sharing job tests: sign alice in against the server stand-in, wait boundedly, find views. */
final class ShareScreens {

    private ShareScreens() {
    }

    /** Starts the server stand-in and finishes alice's sign-in the way the login screen does. */
    static StandInServer signedIn(SeedData seed) throws Exception {
        StandInServer server = StandInServer.start(seed);
        UserSessionManager manager = app().getUserSessionManager();
        SignedInSession.completeLogin(manager, SignedInSession.signIn(server), true);
        return server;
    }

    static PostFilesApplication app() {
        return (PostFilesApplication) RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds, for at most 10 seconds. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = SystemClock.uptimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (SystemClock.uptimeMillis() > end) return false;
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        return true;
    }

    /** Alice's sharings as the server stand-in holds them now, read over its REST API. */
    static List<Sharing> serverSharings() throws Exception {
        return app().getUserSessionManager().getSession().getRestClient()
                .listSharings(null, null, null, null, null, 50, null, null, null).execute().collection;
    }

    static Sharing serverSharing(String id) throws Exception {
        for (Sharing sharing : serverSharings()) {
            if (sharing.id.equals(id)) return sharing;
        }
        return null;
    }

    /** Root views of every window shown now (activities, dialogs, popups), newest last. */
    static List<View> windows() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) roots.add(global.getRootView(name));
        return roots;
    }

    /** The views of a type under root, in tree order. */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> into = new ArrayList<>();
        collect(root, type, into);
        return into;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) into.add(type.cast(view));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), type, into);
        }
    }
}
