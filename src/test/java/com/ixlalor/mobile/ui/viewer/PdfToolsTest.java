/*
 * Exercises tools of PDFViewerActivity on the seeded Report.pdf, and each test opens the file
 * fresh through ViewerScreens.openReport after the @Before sign-in. Search is driven through the
 * SearchView2 placed in the toolbar container and read back from its occurrence counter. The
 * sticky note and rectangle tests pick a tool through the control's ToolManager, then act on the
 * PDFKitViewCtrl with taps or a synthetic drag. Results are also checked outside the views:
 * annotations are read from the session's pdf kit repository for item i-report, and the queued
 * DownloadManager request is replayed against the server. Dialogs are found through
 * ShadowDialog.getLatestDialog, so each lookup concerns the newest dialog shown.
 */
package com.ixlalor.mobile.ui.viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.ViewTrees;
import com.ixlalor.mobile.PostFilesApplication;
import com.ixlalor.mobile.ui.viewer.pdf.PDFViewerActivity;
import com.ixlalor.pdfkit.internal.ui.PDFKitViewCtrl;
import com.ixlalor.pdfkit.internal.ui.search.SearchView2;
import com.soldebex.pdf.Page;
import com.soldebex.pdf.tools.ToolManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import app.pdf.viewer.annotation.model.Annotation;
import io.reactivex.schedulers.Schedulers;
import stub.server.StandInServer;

/** Jobs 5 and 6 on Report.pdf: the sticky note dialog, the search in the document, the annotation visibility toggle and the download. */
@RunWith(RobolectricTestRunner.class)
public class PdfToolsTest {

    /**
     * Started before and stopped after each test, so no test shares a server with another.
     */
    private StandInServer server;

    @Before
    public void signIn() throws Exception {
        server = ViewerScreens.signIn();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void searchCountsTheMatchesAndStepsThroughThemAroundTheEnd() {
        PDFViewerActivity activity = ViewerScreens.openReport();
        // clickMenuItem fires the options menu item as if it were tapped, which puts the search
        // bar into the toolbar container.
        Shadows.shadowOf(activity).clickMenuItem(R.id.search_action);
        FrameLayout bar = activity.findViewById(R.id.toolbarContainer);
        SearchView2 search = ViewTrees.first(bar, SearchView2.class);
        PDFKitViewCtrl ctrl = activity.findViewById(R.id.pdfKitViewCtrl);

        // "Quarterly report / All figures are fine.": two words start with "fi"
        ((EditText) search.findViewById(R.id.editText)).setText("FI");
        // This counter reads "current / total", with spaces on both sides of the slash, unlike the
        // page indicator.
        TextView counter = search.findViewById(R.id.occurrenceTextView);
        // The lambda passes only once the counter shows the first of the two matches.
        ViewerScreens.await("matches counted", () -> "1 / 2".equals(counter.getText().toString()));
        assertTrue(ctrl.o());
        // Each step is asserted straight after its click, with no wait.
        search.findViewById(R.id.nextButton).performClick();
        assertEquals("2 / 2", counter.getText().toString());
        // Next on the last of two matches wraps around to the first, so "2 / 2" becomes "1 / 2".
        search.findViewById(R.id.nextButton).performClick();
        assertEquals("1 / 2", counter.getText().toString());
        // Previous on the first match wraps back to the last, giving "2 / 2" again.
        search.findViewById(R.id.prevButton).performClick();
        assertEquals("2 / 2", counter.getText().toString());

        // back closes the search bar and gives the annotation tools back
        activity.onBackPressed();
        // With no SearchView2 left in the bar and the activity not finishing, back was used up by
        // closing the search rather than by leaving the viewer.
        assertEquals(null, ViewTrees.first(bar, SearchView2.class));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void stickyNoteWrittenInItsDialogIsSavedThenDeletedFromTheStore() {
        PDFViewerActivity activity = ViewerScreens.openReport();
        PDFKitViewCtrl ctrl = activity.findViewById(R.id.pdfKitViewCtrl);
        // The cast to ToolManager gives access to createTool and ToolMode.
        ToolManager tools = (ToolManager) ctrl.getToolManager();
        tools.a(tools.createTool(ToolManager.ToolMode.TEXT_ANNOT_CREATE, tools.n()));
        // The tap lands at (60, 80) in the control's coordinates; the reopening tap further down
        // uses (65, 85) so it falls on the note placed here.
        ViewerScreens.tap(ctrl, 60, 80);

        // Waits for the newest showing dialog that has an editText field.
        Dialog note = awaitNoteDialog();
        EditText text = note.findViewById(R.id.editText);
        text.setText("Check the figures");
        // Save is reached through the dialog's toolbar menu; clickAction first asserts that the
        // item is visible.
        clickAction(note, R.id.action_save);

        // The list is returned only when it holds exactly one annotation whose XFDF includes the
        // typed text, so an empty store or an extra annotation keeps waiting.
        List<Annotation> saved = ViewerScreens.await("note saved", () -> {
            List<Annotation> list = annotations(activity);
            return list.size() == 1 && list.get(0).getXfdf().contains("Check the figures") ? list : null;
        });
        // A sticky note is stored as an XFDF text element; the XFDF itself is the failure message,
        // so a mismatch prints it.
        assertTrue(saved.get(0).getXfdf(), saved.get(0).getXfdf().contains("<text "));

        // tapping the note again opens it for reading; its owner may delete it
        note.dismiss();
        ViewerScreens.tap(ctrl, 65, 85);
        // The dismissed note dialog is excluded by identity, so only a newly shown dialog counts.
        Dialog again = ViewerScreens.await("note reopened", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != note && dialog != null && dialog.isShowing() ? dialog : null;
        });
        assertEquals("Check the figures", ((EditText) again.findViewById(R.id.editText)).getText().toString());
        // Delete does not remove the note by itself; it brings up a confirmation.
        clickAction(again, R.id.action_delete);
        // a sticky note is only removed once the user confirms
        AlertDialog confirm = ViewerScreens.await("removal confirmation", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
        });
        // The note is still stored while the confirmation is open, so nothing was removed before
        // the user agreed.
        assertEquals(1, annotations(activity).size());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming removes the note from the store and closes the note dialog as well.
        ViewerScreens.await("note deleted", () -> annotations(activity).isEmpty());
        assertFalse(again.isShowing());
    }

    @Test
    public void hideAnnotationsInTheMoreActionsSheetHidesThemUntilShownAgain() {
        PDFViewerActivity activity = ViewerScreens.openReport();
        PDFKitViewCtrl ctrl = activity.findViewById(R.id.pdfKitViewCtrl);
        ToolManager tools = (ToolManager) ctrl.getToolManager();
        tools.a(tools.createTool(ToolManager.ToolMode.RECT_CREATE, tools.n()));
        // All three events share the down time t and are spaced 100 ms apart; the drag runs from
        // (40, 60) to (120, 140) in the control's coordinates.
        long t = SystemClock.uptimeMillis();
        ctrl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 60, 0));
        ctrl.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 120, 140, 0));
        ctrl.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 120, 140, 0));
        Page page = ctrl.getDoc().b(1);
        assertEquals(1, page.f());

        // The sheet is fetched again before the second toggle, so the switch state is read from
        // the sheet as it is shown then.
        NavigationView sheet = ViewerScreens.moreActions(activity);
        // The toggle's action view is a Checkable that is checked while annotations are shown.
        assertTrue(((Checkable) sheet.getMenu().findItem(R.id.actionToggleAnnotationVisibility).getActionView()).isChecked());
        // performIdentifierAction runs the item as a tap would; 0 passes no extra flags.
        sheet.getMenu().performIdentifierAction(R.id.actionToggleAnnotationVisibility, 0);
        assertTrue(page.a(0).isHidden());

        sheet = ViewerScreens.moreActions(activity);
        assertFalse(((Checkable) sheet.getMenu().findItem(R.id.actionToggleAnnotationVisibility).getActionView()).isChecked());
        sheet.getMenu().performIdentifierAction(R.id.actionToggleAnnotationVisibility, 0);
        assertFalse(page.a(0).isHidden());
    }

    @Test
    public void downloadInTheMoreActionsSheetAsksForStorageThenQueuesTheFileWithAnItemToken() throws Exception {
        PDFViewerActivity activity = ViewerScreens.openReport();
        // Download asks for storage permission before anything is queued.
        ViewerScreens.moreActions(activity).getMenu().performIdentifierAction(R.id.actionItemDownload, 0);
        // Robolectric records the request; its request code is passed back below so the activity
        // recognises the result as its own.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // The permission is granted in the shadow application before the result is delivered, so a
        // permission check made in the callback sees it granted.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        ShadowDownloadManager downloads = Shadows.shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request must be queued.
        ViewerScreens.await("download queued", () -> downloads.getRequestCount() == 1);
        DownloadManager.Request request = null;
        // The shadow keeps requests by id and the assigned id is not known here, so ids 0 to 99
        // are scanned for the first stored request.
        for (long id = 0; request == null && id < 100; id++) request = downloads.getRequest(id);
        ShadowDownloadManager.ShadowRequest queued = Shadows.shadowOf(request);
        // The request targets the item's API path on the server: server.url() followed by
        // "pfv2/api/items/i-report".
        assertEquals(server.url() + "pfv2/api/items/i-report", queued.getUri().toString());
        // the queued request downloads the file (its item token stands for the session)
        HttpURLConnection connection = (HttpURLConnection) new URL(queued.getUri().toString()).openConnection();
        // Only the headers carried by the queued request are copied onto the connection, so the
        // download succeeds only if they are enough to authorize it.
        for (Pair<String, String> header : queued.getRequestHeaders()) connection.setRequestProperty(header.first, header.second);
        try (InputStream in = connection.getInputStream()) {
            // The downloaded body must equal the seeded bytes exactly.
            assertArrayEquals(server.fileBytes("i-report"), in.readAllBytes());
        }
    }

    /**
     * Unlike the password prompt lookup, this one does not require an AlertDialog: any showing
     * dialog with an editText field qualifies.
     */
    private static Dialog awaitNoteDialog() {
        return ViewerScreens.await("note dialog", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.editText) != null ? dialog : null;
        });
    }

    /**
     * Fails with "menu item shown" when the action is hidden, and otherwise runs it through the
     * dialog's toolbar menu.
     */
    private static void clickAction(Dialog dialog, int id) {
        Toolbar toolbar = dialog.findViewById(R.id.toolbar);
        assertTrue("menu item shown", toolbar.getMenu().findItem(id).isVisible());
        toolbar.getMenu().performIdentifierAction(id, 0);
    }

    /**
     * Reads the stored annotations for i-report from the signed-in session's repository;
     * subscribeOn(Schedulers.io()) runs the query on an IO thread, and blockingGet waits for its
     * result.
     */
    private static List<Annotation> annotations(PDFViewerActivity activity) {
        return ((PostFilesApplication) activity.getApplication()).getUserSessionManager().getSession().getPdfKit().getRepository()
                .listAnnotationsForItem("i-report").subscribeOn(Schedulers.io()).blockingGet();
    }
}
