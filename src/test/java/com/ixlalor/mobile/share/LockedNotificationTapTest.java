/*
 * Checks a share notification tapped while the app is in the background and a security code is
 * set. The notification service must start only the lock screen and mark the tapped activity as
 * read. Once the right code is typed, control must pass to home, which then opens the tapped item.
 * Setup seeds a secured mobile profile with fingerprint turned off, so the code prompt is what
 * appears. The test reads Robolectric's record of started activities and drains it before the tap,
 * so each later read sees only what that step started.
 */
package com.ixlalor.mobile.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.PostFilesApplication;
import com.ixlalor.mobile.base.PresenterFragment;
import com.ixlalor.mobile.notifications.ShareEventNotificationService;
import com.ixlalor.mobile.security.SecurityScreensTest;
import com.ixlalor.mobile.ui.home.HomeActivity;
import com.ixlalor.mobile.ui.settings.security.LockScreenActivity;
import com.ixlalor.pelteto.entities.Item;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.res.ViewIds;
import stub.server.SeedData;
import stub.server.StandInServer;

/** Job 6, locked app: a share notification tapped while the app is in the background asks for the security code first; then home opens the tapped item. */
@RunWith(RobolectricTestRunner.class)
public class LockedNotificationTapTest {

    private StandInServer server;

    @Before
    public void signIn() throws Exception {
        SeedData seed = SeedData.sample().secureMobile(true, false);
        seed.mainUser().secureMobile.allowFingerprintAuthentication = false; // Home offers no fingerprint first
        server = ShareScreens.signedIn(seed);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tapInTheBackgroundOpensTheItemOnlyOnceTheCodeIsTyped() throws Exception {
        PostFilesApplication app = ShareScreens.app();
        // The code typed at the lock prompt must match this token, so both use the same value.
        app.getUserSessionManager().getSession().getSecurityCodeManager().setToken("1234");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // the user leaves Home once its share list has loaded (its progress goes when the load has ended)
        assertTrue(ShareScreens.waitFor(() -> LatestDocumentsTest.events(home.get()) != null && ((View) LatestDocumentsTest.events(home.get())
                .getParent().getParent()).findViewById(ViewIds.progress).getVisibility() == View.GONE));
        // Empties the record of activities started so far. The next read after the tap then
        // returns the intent started by the notification service, not one left over from home's
        // startup.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        // Pausing and stopping home, then letting a second of main-looper time pass, puts the app
        // in the background before the tap.
        home.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the app is in the background
        Intent tap = new Intent(app, ShareEventNotificationService.class).putExtra("itemId", "i-report").putExtra("activityId", "act-1");

        // startCommand(0, 1) passes no flags and start id 1, delivering the tap intent with its
        // item and activity ids.
        Robolectric.buildService(ShareEventNotificationService.class, tap).create().startCommand(0, 1);

        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        FragmentActivity screen = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
        ShadowLooper.idleMainLooper();
        // The read after the lock screen's setup must be null: neither a second lock screen nor
        // the item screen may start before the code is accepted.
        assertNull(shadowOf(app).getNextStartedActivity()); // nothing above the lock, neither a second lock nor the file
        // The tapped activity must already be recorded as read while the lock is still shown.
        assertTrue(app.getUserSessionManager().getSession().getKeyValueStorage().getStringSet("KEY_READ_SHARE_EVENT").contains("act-1"));
        Dialog prompt = SecurityScreensTest.dialogOf(screen, PresenterFragment.class.getName());
        SecurityScreensTest.type(prompt, R.string.security_code_input, "1234");
        SecurityScreensTest.press(prompt, ViewIds.positiveBtn);

        // A one-slot array lets the lambda keep the intent it polled, since a lambda cannot assign
        // a local variable.
        Intent[] next = new Intent[1];
        assertTrue(ShareScreens.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        // Building home from the intent the lock screen started lets home act on it. The next
        // activity home starts must carry the tapped item under KEY_SELECTED_ITEM.
        Robolectric.buildActivity(HomeActivity.class, next[0]).setup();
        assertTrue(ShareScreens.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals("i-report", ((Item) next[0].getParcelableExtra("KEY_SELECTED_ITEM")).id);
    }
}
