package com.ixlalor.mobile.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixlalor.mobile.PostFilesApplication;
import com.ixlalor.mobile.notifications.ShareEventNotificationService;
import com.ixlalor.mobile.ui.settings.security.LockScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs.KeyValueStore;
import stub.server.SeedData;
import stub.server.StandInServer;

/** Job 6, locked app: a tapped share notification asks for the security code first and keeps the tapped item for home. */
@RunWith(RobolectricTestRunner.class)
public class LockedNotificationTapTest {

    private StandInServer server;

    @Before
    public void signIn() throws Exception {
        server = ShareScreens.signedIn(SeedData.sample().secureMobile(true, false));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tapWhileLockedOpensTheLockScreenAndKeepsTheItem() {
        PostFilesApplication app = ShareScreens.app();
        app.getUserSessionManager().getSession().getSecurityCodeManager().setToken("1234");
        app.setScreenSecured(true);
        Intent tap = new Intent(app, ShareEventNotificationService.class).putExtra("itemId", "i-report").putExtra("activityId", "act-1");

        Robolectric.buildService(ShareEventNotificationService.class, tap).create().startCommand(0, 1);

        assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        KeyValueStore store = app.getUserSessionManager().getSession().getKeyValueStorage();
        assertEquals("i-report", store.getString("KEY_SHARE_EVENT_ITEM_ID_NOTIFICATION_CLICK"));
        assertTrue(store.getStringSet("KEY_READ_SHARE_EVENT").contains("act-1"));
    }
}
