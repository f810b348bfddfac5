package com.ixlalor.mobile.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.ixlalor.mobile.PostFilesApplication;
import com.ixlalor.mobile.login.data.impl.UserSessionLoader;
import com.ixlalor.mobile.managers.UserSessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.auth.SignedInSession;
import io.reactivex.disposables.Disposable;
import stub.server.SeedData;
import stub.server.StandInServer;

/**
 * Push receiver: a message delivered through the Firebase stand-in to the app's FcmListenerService, with alice signed in
 * the way the login screen completes (UserSessionLoader installs the session in the application's manager).
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private StandInServer server;
    private PostFilesApplication app;
    /**
     * Stays null if a test fails before building the service, which tearDown checks for.
     */
    private ServiceController<FcmListenerService> service;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(SeedData.sample());
        app = (PostFilesApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        server.stop();
    }

    private void signIn() throws Exception {
        UserSessionManager manager = app.getUserSessionManager();
        // Completes the login through UserSessionManager as the login screen does, so the session
        // and its push manager exist before any message arrives.
        SignedInSession.completeLogin(manager, SignedInSession.signIn(server), false);
        assertTrue(manager.isSessionValid());
    }

    /**
     * Most values are JSON-encoded: quoted strings, and a JSON array for loc-args, while the
     * localisation keys are plain. The published label is messageType without its quotes, and the
     * notification text fills in Team from loc-args.
     */
    private static Map<String, String> newUploadMessage() {
        Map<String, String> data = new HashMap<>();
        data.put("messageType", "\"new_sharing_upload_activity\"");
        data.put("title-loc-key", "push_notif_new_file");
        data.put("loc-key", "push_notif_someone_added_file");
        data.put("loc-args", "[\"Team\"]");
        data.put("itemId", "\"i-report\"");
        data.put("activityId", "\"act-1\"");
        return data;
    }

    private List<Notification> shownNotifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void newUploadMessageShowsNotificationAndPublishesBadgeLabel() throws Exception {
        signIn();
        List<String> labels = new ArrayList<>();
        // Subscribing before delivery and disposing right after collects exactly the labels this
        // one message produced.
        Disposable subscription = app.getUserSessionManager().getSession().pushNotificationManager.observeLabel().subscribe(labels::add);
        service = Robolectric.buildService(FcmListenerService.class).create();

        assertTrue(FirebaseMessagingService.deliver(newUploadMessage()));
        subscription.dispose();

        assertEquals(List.of("new_sharing_upload_activity"), labels);
        List<Notification> shown = shownNotifications();
        assertEquals(1, shown.size());
        assertEquals("New file", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new file was added to Team", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void tappingTheNotificationRecordsTheItemAndOpensHomeOnNotifications() throws Exception {
        signIn();
        service = Robolectric.buildService(FcmListenerService.class).create();
        FirebaseMessagingService.deliver(newUploadMessage());
        // The notification's content intent is unwrapped to the Intent it would send, so the tap
        // can be replayed on the service directly.
        PendingIntent tap = shownNotifications().get(0).contentIntent;
        Intent tapIntent = shadowOf(tap).getSavedIntent();

        // Starting the service with that intent plays the tap. It should store the item id in the
        // session's storage and start Home on its notifications fragment.
        Robolectric.buildService(ShareEventNotificationService.class, tapIntent).create().startCommand(0, 1);

        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ixlalor.mobile.ui.home.HomeActivity", home.getComponent().getClassName());
        assertEquals(com.ixlalor.mobile.ui.home.HomeActivity.Companion.getNotificationFragmentName(),
                home.getStringExtra("redirect_to_fragment"));
        assertEquals("i-report", app.getUserSessionManager().getSession().keyValueStorage.getString("KEY_SHARE_EVENT_ITEM_ID_NOTIFICATION_CLICK"));

        // Home, opened by the tap, opens the tapped item once its latest documents are loaded.
        Robolectric.buildActivity(com.ixlalor.mobile.ui.home.HomeActivity.class, home).setup();
        Intent viewer = null;
        // Home loads the latest documents off the main thread, so the loop idles the main looper
        // and polls for the next started activity for up to ten seconds. If none comes, viewer
        // stays null and the call below fails the test.
        long deadline = System.currentTimeMillis() + 10_000;
        while (viewer == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            viewer = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("i-report", ((com.ixlalor.pelteto.entities.Item) viewer.getParcelableExtra("KEY_SELECTED_ITEM")).id);
    }

    @Test
    public void newUploadMessageInForegroundOnlyPublishesTheLabel() throws Exception {
        signIn();
        // A started activity puts the app in the foreground, where the message should only publish
        // the label and post no notification.
        Robolectric.buildActivity(android.app.Activity.class).setup();
        List<String> labels = new ArrayList<>();
        Disposable subscription = app.getUserSessionManager().getSession().pushNotificationManager.observeLabel().subscribe(labels::add);
        service = Robolectric.buildService(FcmListenerService.class).create();

        FirebaseMessagingService.deliver(newUploadMessage());
        subscription.dispose();

        assertEquals(List.of("new_sharing_upload_activity"), labels);
        assertTrue(shownNotifications().isEmpty());
    }

    @Test
    public void messageWhileSignedOutIsDropped() {
        // There is no sign-in here, so there is no valid session for the message.
        service = Robolectric.buildService(FcmListenerService.class).create();

        FirebaseMessagingService.deliver(newUploadMessage());

        assertFalse(app.getUserSessionManager().isSessionValid());
        assertTrue(shownNotifications().isEmpty());
    }

    @Test
    public void newTokenIsRegisteredWithTheServer() throws Exception {
        signIn();
        service = Robolectric.buildService(FcmListenerService.class).create();

        FirebaseMessagingService.newToken("device-token-1");

        // The server keeps each token Base64-encoded from its UTF-8 bytes with no line wrapping,
        // so the test encodes it the same way to compare.
        String expected = Base64.encodeToString("device-token-1".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        long deadline = System.currentTimeMillis() + 10_000;
        // Registration runs asynchronously, so the loop idles the main looper until the server
        // lists the token or ten seconds pass.
        while (!server.deviceTokens("alice").contains(expected) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Comparing with a one-element list also checks that the token was registered only once.
        assertEquals(List.of(expected), server.deviceTokens("alice"));
    }
}
