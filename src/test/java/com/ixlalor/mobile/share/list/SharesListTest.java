package com.ixlalor.mobile.share.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.paging.PagedList;

import com.ixlalor.mobile.PostFilesApplication;
import com.ixlalor.mobile.data.common.NetworkState;
import com.ixlalor.mobile.entities.ShareFilter;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.mobile.sharing.paging.SectionableShare;
import com.ixlalor.pelteto.entities.Sharing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.auth.SignedInSession;
import stub.server.SeedData;
import stub.server.StandInServer;

/**
 * My shares list: SharingListPresenter built as SharesFragment builds it (SharingModelProviderImpl over the app's session
 * manager, signed in the way the login screen completes), loading alice's sharings from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SharesListTest {

    private StandInServer server;
    private PostFilesApplication app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(SeedData.sample());
        app = (PostFilesApplication) RuntimeEnvironment.getApplication();
        UserSessionManager manager = app.getUserSessionManager();
        SignedInSession.completeLogin(manager, SignedInSession.signIn(server), false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void mySharesListShowsTheSharingsFromTheServer() throws Exception {
        RecordingView view = new RecordingView();
        SharingListPresenter presenter = new SharingListPresenter(new SharingModelProviderImpl(app.getUserSessionManager()),
                com.ixlalor.mobile.ui.common.SchedulerProvider.AppSchedulers.INSTANCE);
        presenter.attachView(view);
        presenter.onStart();

        long deadline = System.currentTimeMillis() + 10_000;
        while (view.shareIds().size() < 2 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        presenter.onStop();
        presenter.destroy();

        List<String> ids = view.shareIds();
        assertEquals(2, ids.size());
        assertTrue(ids.contains("s-team"));
        assertTrue(ids.contains("s-report"));
        assertEquals(Boolean.TRUE, view.refreshing);
    }

    @Test
    public void linkFilterReloadsTheListWithLinkSharingsOnly() throws Exception {
        RecordingView view = new RecordingView();
        SharingListPresenter presenter = new SharingListPresenter(new SharingModelProviderImpl(app.getUserSessionManager()),
                com.ixlalor.mobile.ui.common.SchedulerProvider.AppSchedulers.INSTANCE);
        presenter.attachView(view);
        presenter.onStart();
        waitFor(() -> view.shareIds().size() == 2);

        presenter.applyFilter(ShareFilter.LINK);
        waitFor(() -> view.shareIds().equals(List.of("s-report")));
        presenter.onStop();
        presenter.destroy();

        assertEquals(List.of("s-report"), view.shareIds());
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    static final class RecordingView implements SharingView {
        PagedList<SectionableShare> page;
        Boolean refreshing;
        boolean noShares;

        List<String> shareIds() {
            List<String> ids = new ArrayList<>();
            if (page != null) {
                for (SectionableShare entry : page) {
                    if (entry != null && entry.getShare() != null) ids.add(entry.getShare().id);
                }
            }
            return ids;
        }

        @Override public void showNoSharesState() { noShares = true; }
        @Override public void hideEmptyState() { }
        @Override public void showSharingPage(PagedList<SectionableShare> sharingList) { page = sharingList; }
        @Override public void showSharingInfo(NetworkState sharingListState) { }
        @Override public void showSharing(Sharing sharing) { }
        @Override public void showMessage(String message) { }
        @Override public void showFilters(Set<? extends ShareFilter> filterList, ShareFilter selectedFilter) { }
        @Override public void setLoading(boolean isLoading) { }
        @Override public void removeSharing(Sharing sharing) { }
        @Override public void setRefreshing(boolean isRefreshing) { refreshing = isRefreshing; }
        @Override public void showEmptyState() { }
        @Override public void expand() { }
        @Override public void collapse() { }
        @Override public void show() { }
        @Override public void hide() { }
    }
}
