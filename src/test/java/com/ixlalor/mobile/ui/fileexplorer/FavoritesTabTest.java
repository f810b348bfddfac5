/*
 * Tests of the favorites page on the Home tab's dashboard, run under Robolectric against a
 * StandInServer seeded with the sample data. Each test signs in through that server, and the
 * @After method stops it. homeOnFavorites builds HomeActivity and turns the dashboard pager to its
 * second page. The tests then poll with waitUntil until the FavoritesFragment's list has rows. The
 * first test opens a favorite folder and compares its listing with the server's children; the
 * second opens a favorite's details from its actions sheet and checks that back restores the list
 * pane.
 */
package com.ixlalor.mobile.ui.fileexplorer;

import static com.ixlalor.mobile.ui.fileexplorer.FilesScreen.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.ViewIds;
import com.ixlalor.mobile.browse.actions.DashboardFragment;
import com.ixlalor.mobile.favorites.FavoritesFragment;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.auth.SignedInSession;
import stub.server.SeedData;
import stub.server.StandInServer;

/** Jobs 6 and 7 from the favorites page of the Home tab's dashboard. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTabTest {

    private StandInServer server;

    @Before
    public void signIn() throws Exception {
        server = FilesScreen.signIn(SeedData.sample());
        // marked from another device
        SignedInSession.restClient(RuntimeEnvironment.getApplication(), SignedInSession.signIn(server))
                .getItemThumbnail("f-projects").execute();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void favoritesPageListsAndOpensAFavoriteFolder() throws Exception {
        HomeActivity home = homeOnFavorites();
        DashboardFragment dashboard = FilesScreen.find(home.getSupportFragmentManager(), DashboardFragment.class);

        // Matching a one-element list means Projects must be the only favorite, not just one of
        // several.
        waitUntil("Projects listed in favorites", () -> favorites(home).equals(Collections.singletonList("Projects")));
        RecyclerView list = FilesScreen.find(home.getSupportFragmentManager(), FavoritesFragment.class).getView().findViewById(R.id.recyclerView);
        // Runs pending main-thread work so the first row has a bound view holder;
        // findViewHolderForAdapterPosition returns null for rows not yet laid out.
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        waitUntil("Projects opened on the Home tab", () -> {
            // The opened folder is looked for in the dashboard's parent fragment manager, not in
            // the activity's top-level one that holds the favorites page.
            FileExplorerFragment opened = FilesScreen.find(dashboard.getParentFragmentManager(), FileExplorerFragment.class);
            // Compared as sets, so the explorer's sort order does not matter, only that it shows
            // exactly the server's children of f-projects.
            return opened != null && new HashSet<>(FilesScreen.names(opened)).equals(new HashSet<>(server.childNames("f-projects")));
        });
    }

    /** Job 7 on one pane: the details of a favorite opened from its sheet on the Home tab, then back to the list. */
    @Test
    public void backFromTheDetailsShowsTheWholeListAgain() throws Exception {
        HomeActivity home = homeOnFavorites();
        // One-element array so the polling lambda can hand the list it found back to the test.
        RecyclerView[] list = new RecyclerView[1];
        waitUntil("favorites listed", () -> {
            FavoritesFragment favorites = FilesScreen.find(home.getSupportFragmentManager(), FavoritesFragment.class);
            list[0] = favorites == null || favorites.getView() == null ? null : favorites.getView().findViewById(R.id.recyclerView);
            // Waits for a bound first row as well as a non-empty adapter, since the click below
            // needs that row's view holder.
            return list[0] != null && list[0].getAdapter().getItemCount() > 0 && list[0].findViewHolderForAdapterPosition(0) != null;
        });

        // Taps the row's action button, not the row itself, so the actions sheet opens instead of
        // the folder.
        list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.actionButton).performClick();
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.infoButton).performClick();
        View master = home.findViewById(R.id.containerRootMaster);
        View detail = home.findViewById(R.id.containerRootDetail);
        // The details count as shown once the detail container is visible, the master container is
        // gone and the location cell is inflated.
        waitUntil("details shown in place of the list", () -> detail.getVisibility() == View.VISIBLE
                && master.getVisibility() == View.GONE && home.findViewById(ViewIds.location) != null);

        // Back must close only the details: the master pane returns and the activity keeps
        // running.
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, master.getVisibility());
        assertEquals("the emptied detail pane still takes half the screen", View.GONE, detail.getVisibility());
        assertEquals(false, home.isFinishing());
    }

    /** Home opened with its dashboard turned to the favorites page. */
    private static HomeActivity homeOnFavorites() {
        // setup() drives the activity through create, start and resume; the idle lets the fragment
        // transactions it posted commit so the dashboard can be found.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        DashboardFragment dashboard = FilesScreen.find(home.getSupportFragmentManager(), DashboardFragment.class);
        ((ViewPager) dashboard.getView().findViewById(R.id.dashboardViewPager)).setCurrentItem(1, false);
        return home;
    }

    private static List<String> favorites(HomeActivity home) {
        List<String> names = new ArrayList<>();
        FavoritesFragment favorites = FilesScreen.find(home.getSupportFragmentManager(), FavoritesFragment.class);
        // Returns an empty list while the fragment or its view is missing, so the polling
        // condition reads as "not yet" instead of failing on null.
        if (favorites == null || favorites.getView() == null) return names;
        RecyclerView list = favorites.getView().findViewById(R.id.recyclerView);
        // Names come from the adapter's items, so rows not yet drawn still count.
        for (Item item : ((FileExplorerAdapter) list.getAdapter()).getItems()) names.add(item.name);
        return names;
    }
}
