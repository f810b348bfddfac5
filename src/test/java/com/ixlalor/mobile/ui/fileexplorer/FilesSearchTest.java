/*
 * Checks the toolbar search of the Files tab. After sign-in and opening the tab, the search menu
 * item must start SearchActivity, and the test builds that activity itself from the recorded
 * intent. It then types "notes" and polls until the results hold exactly notes.txt with its row
 * bound. Each test starts a fresh server in signIn and stops it in stopServer.
 */
package com.ixlalor.mobile.ui.fileexplorer;

import static com.ixlalor.mobile.ui.fileexplorer.FilesScreen.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.ViewIds;
import com.ixlalor.mobile.ui.documents.search.SearchActivity;
import com.ixlalor.mobile.ui.documents.search.SearchResultsAdapter;
import com.ixlalor.mobile.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.server.SeedData;
import stub.server.StandInServer;

/** Job 5: the search item of the Files toolbar opens the search screen, which lists what the server finds. */
@RunWith(RobolectricTestRunner.class)
public class FilesSearchTest {

    private StandInServer server;

    @Before
    public void signIn() throws Exception {
        server = FilesScreen.signIn(SeedData.sample());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void toolbarSearchListsMatchingItems() throws Exception {
        HomeActivity home = FilesScreen.openFilesTab(server);
        Toolbar toolbar = FilesScreen.files(home).getView().findViewById(ViewIds.toolbar);
        // Invokes the menu item's action directly, as a tap would, without the toolbar having to
        // draw it.
        toolbar.getMenu().performIdentifierAction(R.id.file_explorer_menu_search, 0);

        // Robolectric records the start instead of launching it, so the activity is built below
        // from this intent, extras included.
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        SearchView field = search.findViewById(ViewIds.searchView);
        // false does not submit, so the results must follow from the query text alone.
        field.setQuery("notes", false);

        // The lists must be exactly equal: extra matches or no result yet both keep the wait
        // going.
        waitUntil("notes.txt found", () -> found(search).equals(Collections.singletonList("notes.txt")));
        // under the result count, the result's row is on screen
        waitUntil("notes.txt row shown", () -> FilesScreen.findResults(search.getWindow().getDecorView()).findViewHolderForAdapterPosition(1) != null);
    }

    private static List<String> found(SearchActivity search) {
        List<String> names = new ArrayList<>();
        // Null until the results list exists; found then returns an empty list, so the wait keeps
        // polling.
        RecyclerView list = FilesScreen.findResults(search.getWindow().getDecorView());
        if (list != null) {
            for (com.ixlalor.pelteto.entities.ItemSearchResult result : ((SearchResultsAdapter) list.getAdapter()).getResults()) {
                names.add(result.item.name);
            }
        }
        return names;
    }
}
