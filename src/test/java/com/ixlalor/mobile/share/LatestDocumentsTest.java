/*
 * Checks that an upload to a shared folder made before home opens appears on the Home tab's
 * latest-documents list and raises the tab badge to 1. It also checks that the mark-all-as-read
 * control clears the badge and records the event as read in the session's key-value store. Its two
 * static helpers locate the share-event list and the badge text in a live home activity, and other
 * tests in the package reuse them.
 */
package com.ixlalor.mobile.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.ViewIds;
import com.ixlalor.mobile.presenter.home.shares.ShareEventAdapter;
import com.ixlalor.mobile.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.Set;

import stub.server.SeedData;
import stub.server.StandInServer;

/** Job 4: the "latest documents" page of the Home tab lists bob's upload to the shared folder, badges it and marks it read. */
@RunWith(RobolectricTestRunner.class)
public class LatestDocumentsTest {

    private StandInServer server;

    @Before
    public void signIn() throws Exception {
        server = ShareScreens.signedIn(SeedData.sample());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void uploadToSharedFolderIsListedBadgedAndMarkedRead() throws Exception {
        // The upload happens before the activity is built, so the list's first load already
        // contains it.
        server.uploadAs("bob", "f-team", "minutes.txt", "Team minutes\n".getBytes(StandardCharsets.UTF_8));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        // Two adapter items are expected: position 0 holds the mark-all-as-read control used below
        // and position 1 holds the upload's row. Both positions must also have a bound view holder
        // before their views are read.
        assertTrue(ShareScreens.waitFor(() -> events(home) != null && events(home).getAdapter().getItemCount() == 2
                && events(home).findViewHolderForAdapterPosition(1) != null && "1".equals(badge(home))));
        RecyclerView list = events(home);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(ShareScreens.find(row, TextView.class).stream().anyMatch(t -> "minutes.txt".contentEquals(t.getText())));

        // Marking all as read must remove the badge and store the event id under
        // KEY_READ_SHARE_EVENT. With one upload, exactly one id is stored.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.markAllAsRead).performClick();
        assertTrue(ShareScreens.waitFor(() -> badge(home) == null));
        Set<String> read = ShareScreens.app().getUserSessionManager().getSession().getKeyValueStorage().getStringSet("KEY_READ_SHARE_EVENT");
        assertEquals(1, read.size());
        assertNull(badge(home));
    }

    /**
     * Returns the first RecyclerView in the window whose adapter is a ShareEventAdapter, or null
     * while none is attached. Because it can return null, callers can use it inside waitFor
     * conditions.
     */
    static RecyclerView events(HomeActivity home) {
        return ShareScreens.find(home.getWindow().getDecorView(), RecyclerView.class).stream()
                .filter(r -> r.getAdapter() instanceof ShareEventAdapter).findFirst().orElse(null);
    }

    /** The text of the Home tab's badge, or null when none is shown. */
    static String badge(HomeActivity home) {
        // Takes the first BottomNavigationView in tree order; get(0) throws if the window has
        // none.
        BottomNavigationView tabs = ShareScreens.find(home.getWindow().getDecorView(), BottomNavigationView.class).get(0);
        // The badge is looked up inside the Home tab's item view, and findViewById returns null
        // when that item holds no badge view.
        TextView badge = tabs.findViewById(R.id.navHome).findViewById(R.id.notificationBadge);
        return badge == null ? null : badge.getText().toString();
    }
}
