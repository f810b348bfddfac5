package com.ixlalor.mobile.ui.fileexplorer;

import static com.ixlalor.mobile.ui.fileexplorer.FilesScreen.waitUntil;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixlalor.malakoff.mytransfert.R;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.auth.SignedInSession;
import stub.server.SeedData;
import stub.server.StandInServer;

/** Job 6: the favorites page of the Home tab's dashboard lists the server's favorites and opens a favorite folder. */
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
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        DashboardFragment dashboard = FilesScreen.find(home.getSupportFragmentManager(), DashboardFragment.class);
        ViewPager pages = dashboard.getView().findViewById(R.id.dashboardViewPager);
        pages.setCurrentItem(1, false);

        waitUntil("Projects listed in favorites", () -> favorites(home).equals(Collections.singletonList("Projects")));
        RecyclerView list = FilesScreen.find(home.getSupportFragmentManager(), FavoritesFragment.class).getView().findViewById(R.id.recyclerView);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        waitUntil("Projects opened on the Home tab", () -> {
            FileExplorerFragment opened = FilesScreen.find(dashboard.getParentFragmentManager(), FileExplorerFragment.class);
            return opened != null && new HashSet<>(FilesScreen.names(opened)).equals(new HashSet<>(server.childNames("f-projects")));
        });
    }

    private static List<String> favorites(HomeActivity home) {
        List<String> names = new ArrayList<>();
        FavoritesFragment favorites = FilesScreen.find(home.getSupportFragmentManager(), FavoritesFragment.class);
        if (favorites == null || favorites.getView() == null) return names;
        RecyclerView list = favorites.getView().findViewById(R.id.recyclerView);
        for (Item item : ((FileExplorerAdapter) list.getAdapter()).getItems()) names.add(item.name);
        return names;
    }
}
