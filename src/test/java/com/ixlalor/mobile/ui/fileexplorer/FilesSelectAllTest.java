/*
 * Drives selection mode from the Files toolbar. A long-press on readme.txt starts the selection.
 * Select all must mark every adapter item, show the count on the SelectionActionsFragment bar and
 * hide itself. Deselect all must empty the selection, show 0 and bring select all back. The
 * private helpers read the state fresh on each poll and give false or null while views are
 * missing, so waitUntil keeps polling.
 */
package com.ixlalor.mobile.ui.fileexplorer;

import static com.ixlalor.mobile.ui.fileexplorer.FilesScreen.row;
import static com.ixlalor.mobile.ui.fileexplorer.FilesScreen.waitUntil;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.ViewIds;
import com.ixlalor.mobile.fileexplorer.selection.SelectionActionsFragment;
import com.ixlalor.mobile.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stub.server.SeedData;
import stub.server.StandInServer;

/** Job 3: once a long-press starts the selection, the toolbar selects every row and then clears the selection. */
@RunWith(RobolectricTestRunner.class)
public class FilesSelectAllTest {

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
    public void selectAllThenDeselectAllFromTheToolbar() throws Exception {
        HomeActivity home = FilesScreen.openFilesTab(server);
        // performLongClick returns true only when a long-click listener handled the press, so this
        // proves the row reacts to it.
        assertTrue(row(home, "readme.txt").performLongClick());
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = FilesScreen.files(home).getView().findViewById(ViewIds.toolbar);
        // The select-all item is only checked once the selection has started, so waiting for it
        // orders the steps.
        waitUntil("select all offered", () -> visible(toolbar, R.id.file_explorer_page_menu_select_all));

        toolbar.getMenu().performIdentifierAction(R.id.file_explorer_page_menu_select_all, 0);
        // The number of items now listed. With 4 items, the wait needs 4 selected and the counter
        // text "4".
        int all = FilesScreen.adapter(home).getItems().size();
        waitUntil("every row selected and counted on the selection bar", () ->
                FilesScreen.adapter(home).getSelectedItems().size() == all
                        && String.valueOf(all).equals(counter(home))
                        && !visible(toolbar, R.id.file_explorer_page_menu_select_all));

        toolbar.getMenu().performIdentifierAction(R.id.file_explorer_page_menu_deselect_all, 0);
        // the bar stays (its close button ends the selection) with nothing selected, and offers select all again
        waitUntil("every row deselected", () -> FilesScreen.adapter(home).getSelectedItems().isEmpty()
                && "0".equals(counter(home)) && visible(toolbar, R.id.file_explorer_page_menu_select_all)
                && !visible(toolbar, R.id.file_explorer_page_menu_deselect_all));
    }

    /**
     * An id missing from the menu gives a null item, which counts as not visible.
     */
    private static boolean visible(Toolbar toolbar, int id) {
        MenuItem item = toolbar.getMenu().findItem(id);
        return item != null && item.isVisible();
    }

    private static SelectionActionsFragment bar(HomeActivity home) {
        SelectionActionsFragment bar = FilesScreen.find(home.getSupportFragmentManager(), SelectionActionsFragment.class);
        // Null until the bar is attached with its view created, so counter returns null instead of
        // failing.
        return bar == null || bar.getView() == null ? null : bar;
    }

    private static String counter(HomeActivity home) {
        SelectionActionsFragment bar = bar(home);
        return bar == null ? null : ((TextView) bar.getView().findViewById(ViewIds.counter)).getText().toString();
    }
}
