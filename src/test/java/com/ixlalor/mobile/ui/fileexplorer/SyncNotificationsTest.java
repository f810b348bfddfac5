/*
 * Follows an offline sync through SyncService and its notifications. Both tests start a seeded
 * server and register storage stats for the data directory. The first test sets an active Wi-Fi
 * network, starts the sync from the selection bar and builds the service from its ADD_ITEMS
 * intent. It checks the foreground and summary notifications, and that the summary's intent
 * reopens HomeActivity on the Offline tab listing readme.txt. The second holds the download,
 * confirms a dialog and sends the progress notification's first action back to the service,
 * expecting a summary with no text. Robolectric only records service starts, so each test builds
 * the service itself.
 */
package com.ixlalor.mobile.ui.fileexplorer;

import static com.ixlalor.mobile.ui.fileexplorer.FilesScreen.row;
import static com.ixlalor.mobile.ui.fileexplorer.FilesScreen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixlalor.malakoff.mytransfert.R;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.ixlalor.mobile.ViewTrees;
import com.ixlalor.mobile.sync.SyncService;
import com.ixlalor.mobile.sync.documents.SyncDocumentsFragment;
import com.ixlalor.mobile.ui.documents.fileexplorer.page.FileExplorerAdapter;
import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.mobile.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.TimeUnit;

import stub.server.SeedData;
import stub.server.StandInServer;

/**
 * Job 8: on Wi-Fi the selection bar's "offline" starts SyncService at once; the service shows its progress, then a
 * summary whose tap brings the home screen back on the Offline tab, which lists the synced file; its Stop ends the run.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncNotificationsTest {

    private StandInServer server;

    @Before
    public void signIn() throws Exception {
        server = FilesScreen.signIn(SeedData.sample());
        // 100000 blocks, of which 50000 are free and available, so StatFs reads of the data
        // directory report room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 50_000, 50_000);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void syncOnWifiNotifiesProgressThenTheSummary() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A connected, active Wi-Fi network. The second test sets none and has to confirm a
        // dialog.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        HomeActivity home = FilesScreen.openFilesTab(server);
        assertTrue(row(home, "readme.txt").performLongClick());
        ShadowLooper.idleMainLooper();
        FileActionsTest.tapSelectionAction(home, R.id.item_action_synchronize);

        // no mobile-data question: the items go to the service straight away (on Wi-Fi the app also asked it to refresh)
        Intent started;
        // Skips recorded service starts until the one with the ADD_ITEMS action; null means the
        // records ran out.
        do {
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !"com.ixlalor.mobile.action.ADD_ITEMS".equals(started.getAction()));
        assertNotNull("items handed to SyncService", started);
        assertEquals(SyncService.class.getName(), started.getComponent().getClassName());
        // create() alone already puts up the foreground notification, so it is checked before any
        // command is delivered.
        ServiceController<SyncService> service = Robolectric.buildService(SyncService.class, started).create();
        Notification running = Shadows.shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.sync_running), Shadows.shadowOf(running).getContentTitle().toString());
        // Delivers the recorded intent with start id 1, which starts the run.
        service.startCommand(0, 1);

        ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // the summary has its own id (159), so it stays once the service has stopped
        waitUntil("summary posted", () -> notifications.getNotification(159) != null);
        Notification summary = notifications.getNotification(159);
        // The plural is resolved with quantity 1 and format arguments 1 and 1, for the one file
        // selected.
        assertEquals(app.getResources().getQuantityString(R.plurals.sync_file_success, 1, 1, 1), Shadows.shadowOf(summary).getContentText().toString());
        assertEquals(app.getString(R.string.sync_done), Shadows.shadowOf(summary).getContentTitle().toString());

        // getSavedIntent exposes the intent inside the PendingIntent, so the tap is replayed by
        // building HomeActivity with it.
        Intent tap = Shadows.shadowOf(summary.contentIntent).getSavedIntent();
        HomeActivity back = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.navSync, ViewTrees.first(back.getWindow().getDecorView(), BottomNavigationView.class).getSelectedItemId());
        // Looked up once; the wait then reads the page container on each pass, because the page
        // and its list appear later.
        Fragment synced = FilesScreen.find(back.getSupportFragmentManager(), SyncDocumentsFragment.class);
        waitUntil("readme.txt on the Offline tab", () -> {
            Fragment page = synced.getChildFragmentManager().findFragmentById(R.id.fileExplorerPageContainer);
            RecyclerView list = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recyclerView);
            if (list == null || list.getAdapter() == null) return false;
            for (Item item : ((FileExplorerAdapter) list.getAdapter()).getItems()) if (item.name.equals("readme.txt")) return true;
            return false;
        });
        service.destroy();
    }

    @Test
    public void stopOnTheProgressNotificationCancelsTheDownload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Downloads of i-readme are held on the server, so the run cannot get past 0 of 1 files
        // before Stop.
        server.holdDownloads("i-readme", true);
        HomeActivity home = FilesScreen.openFilesTab(server);
        // Two simulated seconds let the freshly opened tab finish its main-thread work.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        FileActionsTest.tapAction(home, "readme.txt", R.id.item_action_synchronize);
        // With no network set, a dialog with a checkbox asks for confirmation, and its positive
        // button goes ahead.
        FileActionsTest.pressPositive(FilesScreen.dialogWith(app.res.ViewIds.checkbox));
        // Takes the first recorded start without filtering by action, unlike the first test.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<SyncService> service = Robolectric.buildService(SyncService.class, started).create().startCommand(0, 1);

        ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // Formatted with 0 and 1, the text shown while the single held download has not finished.
        String running = context.getString(R.string.sync_running_files, 0, 1);
        waitUntil("download under way", () -> notifications.getNotification(32) != null
                && running.equals(String.valueOf(Shadows.shadowOf(notifications.getNotification(32)).getContentText())));
        // The first action's saved intent is delivered as start id 2, as a press on Stop would
        // deliver it.
        service.withIntent(Shadows.shadowOf(notifications.getNotification(32).actions[0].actionIntent).getSavedIntent()).startCommand(0, 2);

        // Notification 159 is the summary, posted once the run ends.
        waitUntil("run ended", () -> notifications.getNotification(159) != null);
        // Released once the run has ended, so no request is left held when the server stops.
        server.holdDownloads("i-readme", false);
        // A summary with no text means nothing was synchronized.
        assertNull("nothing synchronized", Shadows.shadowOf(notifications.getNotification(159)).getContentText());
        service.destroy();
    }
}
