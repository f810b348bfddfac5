/*
 * Checks the shares tab of home: its list groups sharings under month headers, and its toolbar
 * filter narrows the list to link sharings and saves that choice in the session store. Each row's
 * action sheet copies the sharing's link and turns the sharing off on the server. The test opens
 * home, switches to the shares page and waits until both seeded sharings are shown and the last
 * adapter row is bound, then walks the rows. Its helpers find the share list and read the shown
 * sharing ids, and another test in the package reuses them.
 */
package com.ixlalor.mobile.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.ViewIds;
import com.ixlalor.mobile.share.list.HeaderViewHolder;
import com.ixlalor.mobile.share.list.ShareItemViewHolder;
import com.ixlalor.mobile.share.list.ShareListAdapter;
import com.ixlalor.mobile.sharing.paging.SectionableShare;
import com.ixlalor.mobile.ui.home.HomeActivity;
import com.ixlalor.pelteto.entities.Sharing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stub.server.SeedData;
import stub.server.StandInServer;

/** Job 1: the shares tab of the home screen lists alice's sharings by month, filters them and acts on one. */
@RunWith(RobolectricTestRunner.class)
public class MySharesTabTest {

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
    public void sharesTabListsByMonthFiltersAndDeactivatesFromTheSheet() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.getMasterDetailController().selectItem(R.id.navShares);
        RecyclerView list = sharesList(home);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out. Waiting
        // for the last position to be bound ensures the row checks below find views.
        assertTrue(ShareScreens.waitFor(() -> shownIds(list).size() == 2
                && list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) != null));

        // Every share row sits under the header of its creation month.
        CharSequence header = null;
        // Walks adapter positions in order and remembers the latest header text. Each share row is
        // compared with the header seen before it, built from the row's creation date as full
        // month name and year; for example, a sharing created in March must sit under the header
        // for March of that year.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder instanceof HeaderViewHolder) header = ((TextView) holder.itemView.findViewById(ViewIds.header)).getText();
            if (holder instanceof ShareItemViewHolder) {
                Sharing sharing = ((ShareListAdapter) list.getAdapter()).getCurrentList().get(i).getShare();
                assertEquals(DateFormat.format("MMMM yyyy", sharing.creationDate.toEpochMilli()).toString(), header.toString());
            }
        }
        // Guards against the case with no header at all, in which the loop would compare nothing.
        assertNotNull(header);

        // The filter popup of the toolbar: "By link" keeps the link sharing only and is kept in the session store.
        Toolbar toolbar = ShareScreens.find(list.getRootView(), Toolbar.class).stream()
                .filter(t -> t.getMenu().findItem(R.id.shareFilter) != null).findFirst().get();
        // Only the toolbar whose menu has the filter item is used. Performing that item opens the
        // filter popup as a new window.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.shareFilter, 0));
        ShadowLooper.idleMainLooper();
        // The popup is the newest window, so its first ListView lists the filter choices.
        ListView filters = ShareScreens.find(last(ShareScreens.windows()), ListView.class).get(0);
        // Entries are matched by menu item id rather than by position, so the check does not
        // depend on the order of the choices.
        for (int i = 0; i < filters.getAdapter().getCount(); i++) {
            if (((MenuItemImpl) filters.getAdapter().getItem(i)).getItemId() == R.id.sharesLink) {
                filters.performItemClick(null, i, i);
            }
        }
        // After filtering, only the link sharing remains, at position 1 behind its month header,
        // and the saved filter name is LINK.
        assertTrue(ShareScreens.waitFor(() -> shownIds(list).equals(List.of("s-report")) && list.findViewHolderForAdapterPosition(1) != null));
        assertEquals("LINK", ShareScreens.app().getUserSessionManager().getSession().getKeyValueStorage().getString("KEY_SHARE_FILTER_NAME"));

        // The sheet of the link sharing: copy its link, then deactivate it on the server.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        // The same row button opens the action sheet each time, and the sheet's NavigationView
        // menu carries the actions.
        row.itemView.findViewById(ViewIds.actionButton).performClick();
        ShadowLooper.idleMainLooper();
        Menu actions = ((NavigationView) ShadowDialog.getLatestDialog().findViewById(ViewIds.actions)).getMenu();
        actions.performIdentifierAction(R.id.share_action_copy_link, 0);
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the server's base URL followed by s/ and the sharing id.
        assertEquals(server.url() + "s/s-report", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row.itemView.findViewById(ViewIds.actionButton).performClick();
        ShadowLooper.idleMainLooper();
        ((NavigationView) ShadowDialog.getLatestDialog().findViewById(ViewIds.actions)).getMenu()
                .performIdentifierAction(R.id.share_action_activate, 0);
        // Position 1 still holds the link sharing, so its flag turning false shows the list was
        // refreshed. On the server that sharing must be inactive while the other one stays active.
        assertTrue(ShareScreens.waitFor(() -> !((ShareListAdapter) list.getAdapter()).getCurrentList().get(1).getShare().isActive));
        assertFalse(ShareScreens.serverSharing("s-report").isActive);
        assertTrue(ShareScreens.serverSharing("s-team").isActive);
    }

    static RecyclerView sharesList(HomeActivity home) {
        return ShareScreens.find(home.getWindow().getDecorView(), RecyclerView.class).stream()
                .filter(r -> r.getAdapter() instanceof ShareListAdapter).findFirst().get();
    }

    /**
     * Collects the ids of entries that carry a share and skips null entries and entries with no
     * share. A list that is not yet set gives an empty result.
     */
    static List<String> shownIds(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        List<SectionableShare> shown = ((ShareListAdapter) list.getAdapter()).getCurrentList();
        if (shown != null) {
            for (SectionableShare entry : shown) if (entry != null && entry.getShare() != null) ids.add(entry.getShare().id);
        }
        return ids;
    }

    /**
     * Throws on an empty list; callers use it while a popup window is open.
     */
    private static View last(List<View> views) {
        return views.get(views.size() - 1);
    }
}
