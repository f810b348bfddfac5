/*
 * Checks that a push message arriving while the home screen is open raises the Home tab's badge
 * and the session's unread count. Each test signs in against a newly started test server seeded
 * with sample data and stops it afterwards. The test opens home, waits for its share list,
 * confirms there is no badge yet, then has the server record an upload by another user and hands
 * the messaging service a message naming the new item.
 */
package com.ixlalor.mobile.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.ixlalor.mobile.notifications.FcmListenerService;
import com.ixlalor.mobile.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import stub.server.SeedData;
import stub.server.StandInServer;

/** Job 7: the unread count the app keeps for the session (its badge state) shows on the open home screen when a push arrives. */
@RunWith(RobolectricTestRunner.class)
public class HomeBadgeTest {

    private StandInServer server;

    @Before
    public void signIn() throws Exception {
        // Runs before each test, so every test starts from a signed-in session on a fresh server.
        server = ShareScreens.signedIn(SeedData.sample());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pushWhileHomeIsOpenBadgesTheHomeTab() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waiting for the share list first means the badge check below sees the loaded screen, not
        // one still starting.
        assertTrue(ShareScreens.waitFor(() -> LatestDocumentsTest.events(home) != null));
        ShadowLooper.idleMainLooper();
        assertNull(LatestDocumentsTest.badge(home));

        String itemId = server.uploadAs("bob", "f-team", "minutes.txt", "Team minutes\n".getBytes(StandardCharsets.UTF_8));
        // The listener service is created before the message is delivered, so one exists to
        // receive it.
        Robolectric.buildService(FcmListenerService.class).create();
        Map<String, String> message = new HashMap<>();
        // Both values are wrapped in literal double quotes, so each is sent as a JSON-quoted
        // string. The item id returned by the upload is quoted the same way.
        message.put("messageType", "\"new_sharing_upload_activity\"");
        message.put("itemId", "\"" + itemId + "\"");
        assertTrue(FirebaseMessagingService.deliver(message));

        // One push must move both the badge text and the push manager's count to 1. blockingFirst
        // reads the first value that the count stream emits.
        assertTrue(ShareScreens.waitFor(() -> "1".equals(LatestDocumentsTest.badge(home))));
        assertEquals(1, ShareScreens.app().getUserSessionManager().getSession().pushNotificationManager.observeCount().blockingFirst().intValue());
    }
}
