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
import com.ixlalor.mobile.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.auth.SignedInSession;
import stub.server.SeedData;
import stub.server.StandInServer;

/** Job 7 on one pane: the details of a favorite opened from its sheet on the Home tab, then back to the list. */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailsBackTest {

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
    public void backFromTheDetailsShowsTheWholeListAgain() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        DashboardFragment dashboard = FilesScreen.find(home.getSupportFragmentManager(), DashboardFragment.class);
        ((ViewPager) dashboard.getView().findViewById(R.id.dashboardViewPager)).setCurrentItem(1, false);
        RecyclerView[] list = new RecyclerView[1];
        waitUntil("favorites listed", () -> {
            FavoritesFragment favorites = FilesScreen.find(home.getSupportFragmentManager(), FavoritesFragment.class);
            list[0] = favorites == null || favorites.getView() == null ? null : favorites.getView().findViewById(R.id.recyclerView);
            return list[0] != null && list[0].getAdapter().getItemCount() > 0 && list[0].findViewHolderForAdapterPosition(0) != null;
        });

        list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.actionButton).performClick();
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.infoButton).performClick();
        View master = home.findViewById(R.id.containerRootMaster);
        View detail = home.findViewById(R.id.containerRootDetail);
        waitUntil("details shown in place of the list", () -> detail.getVisibility() == View.VISIBLE
                && master.getVisibility() == View.GONE && home.findViewById(ViewIds.location) != null);

        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, master.getVisibility());
        assertEquals("the emptied detail pane still takes half the screen", View.GONE, detail.getVisibility());
        assertEquals(false, home.isFinishing());
    }
}
