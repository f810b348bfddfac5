/*
 * Robolectric test of the Files tab losing its network. Projects is listed once while the
 * StandInServer runs. The test then reports no active network, stops the server and broadcasts the
 * connectivity change. Projects must come back with the same names, while Archive, never listed
 * before, must show the retry view with the no-internet text.
 */
package com.ixlalor.mobile.ui.fileexplorer;

import static com.ixlalor.mobile.ui.fileexplorer.FilesScreen.names;
import static com.ixlalor.mobile.ui.fileexplorer.FilesScreen.page;
import static com.ixlalor.mobile.ui.fileexplorer.FilesScreen.tapRow;
import static com.ixlalor.mobile.ui.fileexplorer.FilesScreen.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.ui.home.HomeActivity;
import com.ixlalor.uicomponents.stateviewhelper.RetryView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.HashSet;

import stub.server.SeedData;
import stub.server.StandInServer;

/**
 * Job 1 without network: a folder listed before comes back from Room, a folder never listed shows the "no internet"
 * retry state.
 */
@RunWith(RobolectricTestRunner.class)
public class FilesNoNetworkTest {

    private StandInServer server;
    private boolean stopped;

    @Before
    public void signIn() throws Exception {
        server = FilesScreen.signIn(SeedData.sample());
    }

    @After
    public void stopServer() {
        if (!stopped) server.stop();
    }

    @Test
    public void offlineListsWhatRoomKeepsAndSaysNoInternetElsewhere() throws Exception {
        HomeActivity home = FilesScreen.openFilesTab(server);
        tapRow(home, "Projects");
        // The expected names are read while the server still runs, since they are compared again
        // once it is stopped.
        HashSet<String> projects = new HashSet<>(server.childNames("f-projects"));
        waitUntil("Projects listed", () -> new HashSet<>(names(home)).equals(projects));
        home.onBackPressed();
        waitUntil("back in My files", () -> names(home).contains("Projects"));

        // the network goes away
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the shadow ConnectivityManager report no connection, and
        // stopping the server as well makes any request fail.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        server.stop();
        stopped = true;
        // Broadcasts the connectivity change so that receivers registered for it see the lost
        // network.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        tapRow(home, "Projects");
        waitUntil("Projects listed from Room", () -> new HashSet<>(names(home)).equals(projects));
        tapRow(home, "Archive");
        waitUntil("no internet state", () -> page(home).getView().findViewById(R.id.retryView).getVisibility() == View.VISIBLE);
        RetryView retry = page(home).getView().findViewById(R.id.retryView);
        assertEquals(app.getString(R.string.err_no_internet), retry.getRetryText().toString());
        // The list itself is INVISIBLE, not GONE, while the retry view shows.
        assertEquals(View.INVISIBLE, page(home).getView().findViewById(R.id.recyclerView).getVisibility());
    }
}
