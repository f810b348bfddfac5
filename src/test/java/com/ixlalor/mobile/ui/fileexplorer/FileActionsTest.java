/*
 * Robolectric tests of the item actions on the Files tab, each run against a StandInServer seeded
 * with the sample data and stopped after the test. Rows are driven through helpers. openSheet
 * waits for a new actions sheet that offers a given entry, tapAction fires that entry,
 * pressPositive confirms a dialog, and tapSelectionAction uses the bar shown after a long press.
 * Each outcome is checked on two sides: on the server, through its child names or a second
 * signed-in API client, and in the list, through FilesScreen. FilesOfflineTest reuses tapAction
 * and pressPositive.
 */
package com.ixlalor.mobile.ui.fileexplorer;

import static com.ixlalor.mobile.ui.fileexplorer.FilesScreen.names;
import static com.ixlalor.mobile.ui.fileexplorer.FilesScreen.row;
import static com.ixlalor.mobile.ui.fileexplorer.FilesScreen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.ViewTrees;
import com.ixlalor.mobile.ViewIds;
import com.ixlalor.mobile.fileexplorer.selection.SelectionActionsFragment;
import com.ixlalor.mobile.ui.documents.fileexplorer.move.MoveItemsActivity;
import com.ixlalor.mobile.ui.common.DetailsCellView;
import com.ixlalor.mobile.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.auth.SignedInSession;
import app.pelteto.api.PelteToApi;
import stub.server.SeedData;
import stub.server.StandInServer;

/**
 * Jobs 3, 4 and 7: the item actions sheet, the selection bar with the move screen, a new folder and an upload from
 * the FAB, and the details panel opened from the sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class FileActionsTest {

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
    public void actionsSheetRenamesFavoritesLocksAndDeletes() throws Exception {
        HomeActivity home = FilesScreen.openFilesTab(server);

        tapAction(home, "readme.txt", R.id.item_action_rename);
        Dialog rename = FilesScreen.dialogWith(R.string.name);
        ((TextInputLayout) rename.findViewById(R.string.name)).getEditText().setText("welcome.txt");
        pressPositive(rename);
        waitUntil("renamed on the server and in the list",
                () -> server.childNames("alice-files").contains("welcome.txt") && names(home).contains("welcome.txt"));

        tapAction(home, "Photos", R.id.item_action_add_favorite);
        // A second client signed in on the same server reads each item's state straight from the
        // API, apart from the list the screen shows.
        PelteToApi api = SignedInSession.restClient(RuntimeEnvironment.getApplication(), SignedInSession.signIn(server));
        // Both the server record and the list item must report the favorite, so the test fails if
        // either side misses the change.
        waitUntil("Photos is a favorite", () -> favorite(api, "f-photos") && FilesScreen.item(home, "Photos").isFavorite);
        tapAction(home, "Photos", R.id.item_action_remove_favorite);
        waitUntil("Photos no longer a favorite", () -> !favorite(api, "f-photos") && !FilesScreen.item(home, "Photos").isFavorite);

        // Lock and unlock run on the renamed file, which keeps its id i-readme. A non-null lock
        // field is what marks it locked on both sides.
        tapAction(home, "welcome.txt", R.id.item_action_lock);
        waitUntil("locked on the server and in the list",
                () -> locked(api, "i-readme") && FilesScreen.item(home, "welcome.txt").lock != null);
        tapAction(home, "welcome.txt", R.id.item_action_unlock);
        waitUntil("unlocked on the server and in the list",
                () -> !locked(api, "i-readme") && FilesScreen.item(home, "welcome.txt").lock == null);

        tapAction(home, "welcome.txt", R.id.item_action_delete);
        // Delete asks for confirmation first, and that dialog is found by its positive button id.
        pressPositive(FilesScreen.dialogWith(app.res.ViewIds.positiveBtn));
        waitUntil("deleted on the server and from the list",
                () -> !server.childNames("alice-files").contains("welcome.txt") && !names(home).contains("welcome.txt"));
    }

    @Test
    public void newFolderFromTheFab() throws Exception {
        // Forty extra files make My files long enough to scroll, which the drag below relies on:
        // its scroll offset must end above zero.
        for (int i = 0; i < 40; i++) server.uploadAs("alice", "alice-files", "note-" + i + ".txt", new byte[] {1});
        HomeActivity home = FilesScreen.openFilesTab(server);
        View overlay = FilesScreen.files(home).getView();
        // the add button sits at the bottom end of the tab, away from the toolbar
        int[] tab = new int[2];
        int[] add = new int[2];
        overlay.getLocationInWindow(tab);
        overlay.findViewById(ViewIds.fabAdd).getLocationInWindow(add);
        // Positions are taken relative to the tab's overlay. The add button's left edge must lie
        // past half the overlay's width and its top past half its height.
        assertTrue(add[0] - tab[0] > overlay.getWidth() / 2 && add[1] - tab[1] > overlay.getHeight() / 2);
        // the long folder dragged up with a finger: once the list comes to rest, "+" is there
        RecyclerView list = FilesScreen.list(home);
        Rect area = new Rect();
        list.getGlobalVisibleRect(area);
        long t = SystemClock.uptimeMillis();
        // A finger drag on the list: down 10 px above its bottom edge, then ten moves 16 ms apart,
        // each 60 px higher, the last at bottom - 610 after 160 ms, then up at 176 ms.
        touch(home, t, t, MotionEvent.ACTION_DOWN, area.exactCenterX(), area.bottom - 10);
        for (int i = 1; i <= 10; i++) touch(home, t, t + 16 * i, MotionEvent.ACTION_MOVE, area.exactCenterX(), area.bottom - 10 - 60 * i);
        touch(home, t, t + 176, MotionEvent.ACTION_UP, area.exactCenterX(), area.bottom - 610);
        // Three seconds of idle time let the fling that follows the drag come to rest before the
        // scroll state is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(list.computeVerticalScrollOffset() > 0 && list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        assertTrue(overlay.findViewById(ViewIds.fabAdd).isShown());
        // the menu's sections show only once "+" is tapped, inside the menu; a tap on a section's small button opens it
        View folder = overlay.findViewById(ViewIds.fabAddFolder);
        // The folder section is hidden before the menu opens, so its showing up later proves that
        // the tap on "+" opened the menu.
        assertFalse(folder.isShown());
        overlay.findViewById(ViewIds.fabAdd).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Rect small = new Rect();
        // getGlobalVisibleRect returns false when the small button has no visible area, so the
        // assertion also proves it is on screen.
        assertTrue(folder.findViewById(ViewIds.fab).getGlobalVisibleRect(small));
        t = SystemClock.uptimeMillis();
        // Down and up at one point through the window's decor view, so the tap goes through normal
        // hit testing instead of performClick on the view.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) touch(home, t, t, action, small.exactCenterX(), small.exactCenterY());
        ShadowLooper.idleMainLooper();

        Dialog create = FilesScreen.dialogWith(R.string.directory_name);
        TextInputLayout name = create.findViewById(R.string.directory_name);
        // Confirming with the field still empty must keep the dialog open and set the field's
        // error text.
        pressPositive(create);
        // String.valueOf turns a missing error into the text "null", which never equals the
        // message, so the wait keeps polling.
        waitUntil("an empty name refused on the field", () -> home.getString(R.string.err_field_empty).equals(String.valueOf(name.getError())));
        name.getEditText().setText("Drafts");
        // With a name set, the same dialog is confirmed again, and it must close once the folder
        // exists.
        pressPositive(create);
        waitUntil("folder created on the server and listed",
                () -> server.childNames("alice-files").contains("Drafts") && names(home).contains("Drafts"));
        assertFalse(create.isShowing());
        // the menu closed: its sections are gone and "+" stays
        assertTrue(overlay.findViewById(ViewIds.fabAdd).isShown() && !folder.isShown());
    }

    @Test
    public void uploadFromTheFabSendsThePickedFile() throws Exception {
        HomeActivity home = FilesScreen.openFilesTab(server);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The picked file is written to the app's cache directory, and the read permission is
        // granted before the upload starts.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "minutes.txt");
        byte[] bytes = "Minutes of the meeting\n".getBytes(StandardCharsets.UTF_8);
        Files.write(picked.toPath(), bytes);

        FilesScreen.files(home).getView().findViewById(ViewIds.fabUploadFile).performClick();
        ShadowLooper.idleMainLooper();
        // on mobile data (the default network here) the transfer is confirmed first
        pressPositive(FilesScreen.dialogWith(app.res.ViewIds.checkbox));
        // Robolectric records the chooser launch instead of showing it. The test reads the
        // recorded intent and answers it with receiveResult, as if the user picked the file.
        ShadowActivity.IntentForResult chooser = Shadows.shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        // The result carries a file URI for the cache file, whose bytes are compared with the
        // server's copy below.
        Shadows.shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        waitUntil("uploaded to My files and listed",
                () -> server.childNames("alice-files").contains("minutes.txt") && names(home).contains("minutes.txt"));
        // The listed item's id is used to fetch the server's bytes, since a listed name alone does
        // not show that the whole content arrived.
        String id = FilesScreen.item(home, "minutes.txt").id;
        waitUntil("whole file on the server", () -> Arrays.equals(bytes, server.fileBytes(id)));
    }

    @Test
    public void selectionBarMovesThroughTheFolderPicker() throws Exception {
        HomeActivity home = FilesScreen.openFilesTab(server);
        // performLongClick returns true only if a listener handled the press, which here starts
        // selection mode.
        assertTrue(row(home, "readme.txt").performLongClick());
        ShadowLooper.idleMainLooper();
        tapSelectionAction(home, R.id.item_action_move);

        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(MoveItemsActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started activities, so the move picker is built by hand from
        // the recorded intent.
        MoveItemsActivity picker = Robolectric.buildActivity(MoveItemsActivity.class, started).setup().get();
        waitUntil("picker lists My files", () -> names(picker).contains("Projects"));
        // Tapping a folder in the picker goes into it, and Archive appearing shows the picker now
        // lists Projects.
        FilesScreen.tapRow(picker, "Projects");
        waitUntil("picker lists Projects", () -> names(picker).contains("Archive"));
        // Move sends the selection to the folder the picker currently shows, which is f-projects
        // here.
        picker.findViewById(ViewIds.move).performClick();
        waitUntil("moved on the server", () -> server.childNames("f-projects").contains("readme.txt"));
        waitUntil("picker closed", picker::isFinishing);
        // The file must also be gone from My files, so a copy instead of a move would fail the
        // test.
        assertFalse(server.childNames("alice-files").contains("readme.txt"));
    }

    @Test
    public void infoButtonOfTheSheetShowsTheItemDetailsUntilBack() throws Exception {
        HomeActivity home = FilesScreen.openFilesTab(server);
        FilesScreen.tapRow(home, "Projects");
        waitUntil("Projects listed", () -> names(home).contains("Archive"));
        // The sheet is awaited by its rename entry; the info button sits on the sheet, outside its
        // menu.
        Dialog sheet = openSheet(home, "Archive", R.id.item_action_rename);
        sheet.findViewById(R.id.infoButton).performClick();
        ShadowLooper.idleMainLooper();

        waitUntil("details with the folder's path and counts", () -> {
            View details = home.findViewById(R.id.contentDetail);
            DetailsCellView location = details == null ? null : details.findViewById(ViewIds.location);
            DetailsCellView content = details == null ? null : details.findViewById(ViewIds.content);
            // The location text must end with the folder name, and the content cell must give the
            // counts of the seeded Archive folder.
            return location != null && location.getText() != null && location.getText().toString().endsWith("Archive")
                    && content.getText() != null && content.getText().toString().equals("0 folders, 1 file");
        });
        // Opening the details dismisses the sheet.
        assertFalse(sheet.isShowing());

        // one back closes the details and leaves the list in Projects
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Back hides the detail container while the list stays in Projects instead of going up to
        // My files.
        assertEquals(View.GONE, home.findViewById(R.id.containerRootDetail).getVisibility());
        assertTrue(names(home).contains("Archive"));
    }

    /** Opens the actions sheet of a row (its action button) once it offers the given entry. */
    static Dialog openSheet(HomeActivity home, String name, int actionId) throws InterruptedException {
        // The dialog shown before the click is kept so that an older sheet still on record is not
        // taken for the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        row(home, name).findViewById(ViewIds.actionButton).performClick();
        Dialog[] sheet = new Dialog[1];
        waitUntil("actions sheet of " + name, () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // A missing, older or closed dialog reads as "not yet". So does a sheet whose menu
            // lacks the entry, since the entries depend on the item (add or remove favorite, lock
            // or unlock).
            if (latest == null || latest == before || !latest.isShowing()) return false;
            NavigationView actions = ViewTrees.first(latest.getWindow().getDecorView(), NavigationView.class);
            if (actions == null || actions.getMenu().findItem(actionId) == null) return false;
            // The lambda cannot assign a local variable, so the found sheet goes out through a
            // one-element array.
            sheet[0] = latest;
            return true;
        });
        return sheet[0];
    }

    /** Opens the actions sheet of a row and taps one of its entries. */
    static void tapAction(HomeActivity home, String name, int actionId) throws InterruptedException {
        Menu actions = ViewTrees.first(openSheet(home, name, actionId).getWindow().getDecorView(), NavigationView.class).getMenu();
        // findItem also finds hidden entries, so visibility is checked to be sure the sheet really
        // offers the action.
        assertTrue(name + ": action not offered", actions.findItem(actionId).isVisible());
        // Triggers the entry as if tapped, with no flags; the idle then runs the work its handler
        // posted.
        actions.performIdentifierAction(actionId, 0);
        ShadowLooper.idleMainLooper();
    }

    private static void touch(HomeActivity home, long down, long at, int action, float x, float y) {
        // MotionEvent.obtain takes the gesture's down time, the event time, the action and the
        // coordinates, with no meta keys. Sending events to the decor view lets the window route
        // them like real touches.
        home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, y, 0));
    }

    static void pressPositive(Dialog dialog) {
        // The positive button is looked up inside the dialog's button bar. The looper then runs so
        // the click's posted work is done before the caller checks anything.
        dialog.findViewById(app.res.ViewIds.dialogButtons).findViewById(app.res.ViewIds.positiveBtn).performClick();
        ShadowLooper.idleMainLooper();
    }

    static boolean favorite(PelteToApi api, String id) {
        try {
            // Reads the item fresh from the server through the given API client.
            return api.getItemByToken(id).execute().isFavorite;
        } catch (Exception e) {
            // Any failed request counts as "not a favorite", so the waiting condition is polled
            // again instead of throwing.
            return false;
        }
    }

    static boolean locked(PelteToApi api, String id) {
        try {
            // Locked means the server's item carries a lock; here too, a failed request reads as
            // false.
            return api.getItemByToken(id).execute().lock != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** Taps an entry of the selection bar drawn over the Files tab once a row is long-pressed. */
    static void tapSelectionAction(HomeActivity home, int actionId) throws InterruptedException {
        waitUntil("selection bar shown", () -> {
            SelectionActionsFragment bar = FilesScreen.find(home.getSupportFragmentManager(), SelectionActionsFragment.class);
            // Waits until the bar's fragment is attached and has a view that contains the
            // requested entry.
            return bar != null && bar.getView() != null && bar.getView().findViewById(actionId) != null;
        });
        FilesScreen.find(home.getSupportFragmentManager(), SelectionActionsFragment.class).getView().findViewById(actionId).performClick();
        ShadowLooper.idleMainLooper();
    }
}
