/*
 * Checks that selecting the Files tab of HomeActivity shows the same names as the server's
 * children of alice-files. signIn does the session setup inline rather than through FilesScreen.
 * The test polls on its own: each pass sleeps, idles the looper and rebuilds the set of names from
 * every FileExplorerAdapter in the window's view tree. It stops once the set equals the expected
 * one or 10 s of simulated uptime have passed.
 */
package com.ixlalor.mobile.ui.fileexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.ViewTrees;
import com.ixlalor.mobile.PostFilesApplication;
import com.ixlalor.mobile.common.user.UserCredentials;
import com.ixlalor.mobile.login.data.impl.UserSessionLoader;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.mobile.ui.documents.fileexplorer.page.FileExplorerAdapter;
import com.ixlalor.mobile.ui.home.HomeActivity;
import com.ixlalor.pelteto.entities.Item;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import app.auth.SignedInSession;
import stub.server.SeedData;
import stub.server.StandInServer;

/**
 * The Files tab of the main screen, with alice signed in the way the login screen completes a sign-in
 * (UserSessionLoader.saveUser hands the session to the app's UserSessionManager).
 */
@RunWith(RobolectricTestRunner.class)
public class FilesTabTest {

    private StandInServer server;

    @Before
    public void signIn() throws Exception {
        server = StandInServer.start(SeedData.sample().secureMobile(false, false));
        PostFilesApplication app = (PostFilesApplication) RuntimeEnvironment.getApplication();
        UserSessionManager usm = app.getUserSessionManager();
        UserCredentials credentials = SignedInSession.signIn(server);
        // The same login completion that FilesScreen.signIn performs, with the credentials kept in
        // a named local.
        SignedInSession.completeLogin(usm, credentials, true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void filesTabListsTheItemsOfMyFiles() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewTrees.first(home.getWindow().getDecorView(), BottomNavigationView.class).setSelectedItemId(R.id.navFiles);

        // Sets ignore order and duplicates: rows [b, a, a] equal the expected {a, b}.
        TreeSet<String> expected = new TreeSet<>(server.childNames("alice-files"));
        TreeSet<String> shown = new TreeSet<>();
        // Under Robolectric, SystemClock follows the simulated clock, which each pass moves 50 ms.
        // The loop therefore gives up after about 200 passes, whatever real time the sleeps take.
        long end = SystemClock.uptimeMillis() + 10_000;
        while (!shown.equals(expected) && SystemClock.uptimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // Cleared on each pass, so names from an adapter that has since gone away are not
            // kept.
            shown.clear();
            for (FileExplorerAdapter adapter : adapters(home.getWindow().getDecorView(), new ArrayList<>())) {
                for (Item item : adapter.getItems()) shown.add(item.name);
            }
        }
        // Fails on an empty seed, where an empty screen would otherwise match.
        assertFalse(expected.isEmpty());
        assertEquals(expected, shown);
    }

    /**
     * Depth-first over the view tree, adding every RecyclerView adapter of this type to the given
     * list. Names from several pages therefore add up in the caller's set.
     */
    static List<FileExplorerAdapter> adapters(View view, List<FileExplorerAdapter> into) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof FileExplorerAdapter) {
            into.add((FileExplorerAdapter) ((RecyclerView) view).getAdapter());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) adapters(group.getChildAt(i), into);
        }
        return into;
    }

}
