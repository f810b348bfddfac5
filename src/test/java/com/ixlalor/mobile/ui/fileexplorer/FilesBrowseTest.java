/*
 * Robolectric tests of browsing on the Files tab, run against a StandInServer seeded with the
 * sample data plus an Empty folder inside Projects. The first test walks one path: into Projects,
 * a sort by name from Z to A, a refresh after a second client changes the folder, into the empty
 * folder, then back twice to the root. The second test taps a file and inspects the intent
 * recorded for the viewer. Every check polls the list through FilesScreen helpers until it matches
 * the server's state.
 */
package com.ixlalor.mobile.ui.fileexplorer;

import static com.ixlalor.mobile.ui.fileexplorer.FilesScreen.list;
import static com.ixlalor.mobile.ui.fileexplorer.FilesScreen.names;
import static com.ixlalor.mobile.ui.fileexplorer.FilesScreen.page;
import static com.ixlalor.mobile.ui.fileexplorer.FilesScreen.tapRow;
import static com.ixlalor.mobile.ui.fileexplorer.FilesScreen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.ViewTrees;
import com.ixlalor.mobile.ViewIds;
import com.ixlalor.mobile.ui.home.HomeActivity;
import com.ixlalor.mobile.ui.viewer.ViewerActivity;
import com.ixlalor.pelteto.entities.Item;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.auth.SignedInSession;
import app.pelteto.api.PelteToApi;
import stub.server.SeedData;
import stub.server.StandInServer;

/** Jobs 1 and 2: browsing the Files tab (open a folder, sort, pull to refresh, empty folder, go up) and opening a file. */
@RunWith(RobolectricTestRunner.class)
public class FilesBrowseTest {

    private StandInServer server;

    @Before
    public void signIn() throws Exception {
        // Adds the folder f-empty, shown as Empty, under f-projects; the first test opens it to
        // reach the empty state.
        server = FilesScreen.signIn(SeedData.sample().folder("f-empty", "f-projects", "Empty"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void openSortRefreshEmptyAndGoUp() throws Exception {
        HomeActivity home = FilesScreen.openFilesTab(server);
        // The root names are saved before leaving, so the final back can be checked against them.
        List<String> root = names(home);

        tapRow(home, "Projects");
        // Compared as sets, so the check does not depend on the default sort order.
        waitUntil("Projects listed", () -> new HashSet<>(names(home)).equals(new HashSet<>(server.childNames("f-projects"))));

        // sort header -> "name Z to A": the files come in reverse order (folders stay ahead)
        List<String> files = files(names(home));
        // Position 0 of the list holds the header with the sort button, not an item.
        list(home).findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.sort).performClick();
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewTrees.first(sheet.getWindow().getDecorView(), NavigationView.class).getMenu()
                .performIdentifierAction(R.id.sort_name_z2a, 0);
        // Reverses the expected files in place; for example, [a.txt, b.txt] must come back as
        // [b.txt, a.txt].
        Collections.reverse(files);
        waitUntil("files sorted Z to A", () -> files(names(home)).equals(files));

        // removed from another device, then pull to refresh
        PelteToApi other = SignedInSession.restClient(RuntimeEnvironment.getApplication(), SignedInSession.signIn(server));
        other.listUserIds(Collections.singletonList("i-notes")).execute();
        SwipeRefreshLayout swipe = page(home).getView().findViewById(R.id.swipeRefresh);
        // SwipeRefreshLayout keeps its listener in the private field mListener. The test reads it
        // by reflection and calls it directly, as a finished pull would, without simulating the
        // drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The list must also be non-empty, so an empty list seen during the reload does not count
        // as notes.txt being gone.
        waitUntil("notes.txt gone after refresh", () -> !names(home).isEmpty() && !names(home).contains("notes.txt"));

        tapRow(home, "Empty");
        waitUntil("empty state shown", () -> page(home).getView().findViewById(R.id.emptyViewContainer).getVisibility() == View.VISIBLE);
        // The retry view stays hidden, so the folder is shown as empty, not as a load error.
        assertEquals(View.GONE, page(home).getView().findViewById(R.id.retryView).getVisibility());

        home.onBackPressed();
        waitUntil("back in Projects", () -> names(home).contains("Archive"));
        // The second back goes from Projects to the root, and the activity must still be running
        // afterwards.
        home.onBackPressed();
        waitUntil("back in My files", () -> new HashSet<>(names(home)).equals(new HashSet<>(root)));
        assertEquals(false, home.isFinishing());
    }

    @Test
    public void tappingAFileStartsTheViewerWithIt() throws Exception {
        HomeActivity home = FilesScreen.openFilesTab(server);
        tapRow(home, "readme.txt");

        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the first recorded intent for the checks
        // below.
        waitUntil("an activity started", () -> (started[0] = Shadows.shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(ViewerActivity.class.getName(), started[0].getComponent().getClassName());
        // The item travels as a Parcelable extra under KEY_SELECTED_ITEM.
        Item opened = started[0].getParcelableExtra("KEY_SELECTED_ITEM");
        assertEquals("i-readme", opened.id);
        // The default of true makes this check fail unless the intent explicitly carries
        // KEY_OPEN_WITH as false.
        assertFalse(started[0].getBooleanExtra("KEY_OPEN_WITH", true));
    }

    private static List<String> files(List<String> names) {
        List<String> files = new ArrayList<>();
        // Any name containing a dot counts as a file: readme.txt is kept and Projects is dropped.
        for (String name : names) if (name.contains(".")) files.add(name);
        return files;
    }
}
