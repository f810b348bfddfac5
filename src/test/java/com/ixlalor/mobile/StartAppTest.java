package com.ixlalor.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.SeedData;
import stub.server.StandInServer;

/**
 * Starts the app the way its users do, from the launcher intent, with the server stand-in running on this machine,
 * follows the screens it opens, prints the one that comes up and writes a screenshot of it. The README's start
 * command runs this class alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(SeedData.sample());
        System.out.println("Server stand-in: " + server.url() + " (workspace " + server.seed().workspace + ")");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Launches the launcher activity and each activity it starts in turn; returns the last one. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            intent = shadowOf(app).getNextStartedActivity();
        }
        return activity;
    }

    static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void withNoSavedSessionTheLauncherBringsUpTheLoginScreen() throws Exception {
        Activity screen = launch();
        File png = new File("target/start-screen.png");
        screenshot(screen, png);
        System.out.println("Screen: " + screen.getClass().getName() + " (screenshot " + png.getAbsolutePath() + ")");
        assertEquals("com.ixlalor.mobile.ui.login.LoginActivity", screen.getClass().getName());
    }
}
