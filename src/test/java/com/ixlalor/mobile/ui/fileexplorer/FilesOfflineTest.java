/*
 * Robolectric tests of the download and offline actions on the Files tab. Each runs against a
 * StandInServer seeded with the sample data, with a shadowed data directory that reports free
 * space. Actions are fired through FileActionsTest's tapAction and pressPositive, and the
 * mobile-data confirmation is found by its checkbox. The download test replays the request handed
 * to the shadow DownloadManager. The offline tests read the SyncService start intents the
 * application records, and one of them runs the service and follows the folder to the Offline tab.
 */
package com.ixlalor.mobile.ui.fileexplorer;

import static com.ixlalor.mobile.ui.fileexplorer.FilesScreen.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.ViewIds;
import com.ixlalor.mobile.ViewTrees;
import com.ixlalor.mobile.sync.SyncService;
import com.ixlalor.mobile.sync.documents.SyncDocumentsFragment;
import com.ixlalor.mobile.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import stub.server.SeedData;
import stub.server.StandInServer;

/**
 * Job 8: "download" hands the file to the system download manager; "offline" hands the item to SyncService, which
 * keeps a downloaded copy; on mobile data both are confirmed first unless the user said not to ask again.
 */
@RunWith(RobolectricTestRunner.class)
public class FilesOfflineTest {

    private StandInServer server;

    @Before
    public void signIn() throws Exception {
        server = FilesScreen.signIn(SeedData.sample());
        // a device with free space (the offline copy needs more than twice the file's size)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 50_000, 50_000);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void downloadHandsTheFileToTheSystemDownloadManagerWithAnItemToken() throws Exception {
        HomeActivity home = FilesScreen.openFilesTab(server);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileActionsTest.tapAction(home, "readme.txt", R.id.item_action_download);
        FileActionsTest.pressPositive(FilesScreen.dialogWith(app.res.ViewIds.checkbox));

        ShadowDownloadManager downloads = Shadows.shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request must be queued; a second one would mean the download was enqueued
        // twice.
        waitUntil("download enqueued", () -> downloads.getRequestCount() == 1);
        // the system download manager's request, sent as it is: it reaches the server and gets the file's bytes
        ShadowDownloadManager.ShadowRequest request = Shadows.shadowOf(downloads.getRequest(0));
        // A plain HTTP connection replays the queued request's URI and headers, so the server must
        // accept them without the app's own client. The body must then equal the server's stored
        // bytes for i-readme.
        HttpURLConnection get = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        request.getRequestHeaders().forEach(h -> get.setRequestProperty(h.first, h.second));
        assertArrayEquals(server.fileBytes("i-readme"), get.getInputStream().readAllBytes());
    }

    @Test
    public void dontAskAgainSkipsTheNextMobileDataConfirmation() throws Exception {
        HomeActivity home = FilesScreen.openFilesTab(server);
        // Advances the clock two seconds so the synchronize tap gets past the switch's one-second
        // guard.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        FileActionsTest.tapAction(home, "readme.txt", R.id.item_action_synchronize);
        Dialog confirm = FilesScreen.dialogWith(app.res.ViewIds.checkbox);
        ((CheckBox) confirm.findViewById(app.res.ViewIds.checkbox)).setChecked(true);
        FileActionsTest.pressPositive(confirm);
        // getNextStartedService also removes the start from Robolectric's record, so the later
        // call sees only the second start.
        assertNotNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // Another two seconds keep the second tap clear of the same guard after the first one.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        FileActionsTest.tapAction(home, "Photos", R.id.item_action_synchronize);
        Intent second = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("second sync started without asking", second);
        assertEquals(SyncService.class.getName(), second.getComponent().getClassName());
        // The latest dialog has no checkbox, so no confirmation opened for the second item.
        assertNull(ShadowDialog.getLatestDialog().findViewById(app.res.ViewIds.checkbox));
    }

    @Test
    public void offlineSwitchSyncsTheFolderThroughSyncServiceShownOnTheOfflineTab() throws Exception {
        HomeActivity home = FilesScreen.openFilesTab(server);
        // the switch drops taps within a second of the last one (counted from boot)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        FileActionsTest.tapAction(home, "Projects", R.id.item_action_synchronize);
        // on mobile data (the default network here) the download is confirmed first
        FileActionsTest.pressPositive(FilesScreen.dialogWith(app.res.ViewIds.checkbox));

        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncService.class.getName(), started.getComponent().getClassName());
        // Robolectric records the service start without running it, so the service is built from
        // that intent, created and sent one start command (flags 0, start id 1).
        ServiceController<SyncService> service = Robolectric.buildService(SyncService.class, started).create().startCommand(0, 1);

        // the Offline tab lists the folder; opened, it shows its name and its files synchronised (1) and downloaded (4)
        ViewTrees.first(home.getWindow().getDecorView(), BottomNavigationView.class).setSelectedItemId(R.id.navSync);
        SyncDocumentsFragment offline = FilesScreen.find(home.getSupportFragmentManager(), SyncDocumentsFragment.class);
        waitUntil("Projects on the Offline tab", () -> FilesScreen.names(offline).contains("Projects"));
        FilesScreen.row(offline, "Projects").performClick();
        waitUntil("notes.txt kept offline", () -> FilesScreen.names(offline).contains("notes.txt")
                && (FilesScreen.item(offline, "notes.txt").syncState & 5) == 5);
        // The toolbar title shows the opened folder's name.
        assertEquals("Projects", ((Toolbar) offline.getView().findViewById(ViewIds.toolbar)).getTitle().toString());
        // Ends the built service's lifecycle before the test finishes.
        service.destroy();
    }
}
