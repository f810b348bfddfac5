package com.ixlalor.mobile.ui.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.ViewIds;
import com.ixlalor.mobile.ui.viewer.pdf.PDFViewerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.SeedData;
import stub.server.StandInServer;

/** Job 1: the item viewer's failed download (retry, cancel) and unsupported-type screens. */
@RunWith(RobolectricTestRunner.class)
public class ViewerStatesTest {

    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void failedPreviewDownloadOffersRetryWhichThenOpensTheDocument() throws Exception {
        server = ViewerScreens.signIn();
        // Downloads of i-readme are set to fail, so tapping readme.txt below is expected to end in
        // the failure toast.
        server.failDownloads("i-readme", true);
        ViewerActivity viewer = ViewerScreens.follow(ViewerScreens.tapInFiles("readme.txt"), ViewerActivity.class);

        Button retry = viewer.findViewById(ViewIds.downloadView).findViewById(ViewIds.buttonRetry);
        // Either a toast or the viewer finishing ends the wait, so a viewer that closes instead of
        // failing is caught by the assertEquals below rather than by a timeout.
        ViewerScreens.await("download ended", () -> ShadowToast.getTextOfLatestToast() != null || viewer.isFinishing());
        assertEquals(viewer.getString(R.string.err_download_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(retry.isShown());
        assertTrue("the opening dialog is gone", !ShadowDialog.getLatestDialog().isShowing());

        // Failures are switched off before the tap, so the retried download succeeds and the
        // viewer goes on to start the PDF viewer.
        server.failDownloads("i-readme", false);
        retry.performClick();
        Intent pdf = ViewerScreens.await("PDF viewer", () -> Shadows.shadowOf(viewer).getNextStartedActivity());
        assertEquals(PDFViewerActivity.class.getName(), pdf.getComponent().getClassName());
    }

    @Test
    public void cancellingTheOpeningDialogClosesTheViewer() throws Exception {
        server = ViewerScreens.signIn();
        // Holding downloads keeps the opening progress dialog on screen long enough for the test
        // to cancel it.
        server.holdDownloads("i-readme", true);
        ViewerActivity viewer = ViewerScreens.follow(ViewerScreens.tapInFiles("readme.txt"), ViewerActivity.class);
        Dialog opening = ViewerScreens.await("opening dialog", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof ProgressDialog && dialog.isShowing() ? dialog : null;
        });

        // Uses cancel, not dismiss, so the dialog's cancel path runs, which is expected to finish
        // the viewer with the canceled toast.
        opening.cancel();
        ViewerScreens.await("viewer closed", viewer::isFinishing);
        assertEquals(viewer.getString(R.string.operation_canceled), ShadowToast.getTextOfLatestToast());
        server.holdDownloads("i-readme", false);
    }

    @Test
    public void fileNoAppOpensShowsTheUnsupportedScreenAndOffersTheStore() throws Exception {
        SeedData seed = SeedData.sample();
        // Adds a file with an unusual extension and a generic binary type to folder f-projects,
        // which the tap path reaches as Projects, so no viewer or app should handle it.
        seed.file("i-data", "f-projects", "measures.qqz", "application/octet-stream", new byte[] {1, 2, 3, 4});
        server = ViewerScreens.signIn(seed);
        ViewerActivity viewer = ViewerScreens.follow(ViewerScreens.tapInFiles("Projects", "measures.qqz"), ViewerActivity.class);

        ViewerScreens.await("unsupported screen",
                () -> viewer.getSupportFragmentManager().findFragmentById(R.id.frameViewer) instanceof UnsupportedTypeViewerFragment);
        TextView text = viewer.getSupportFragmentManager().findFragmentById(R.id.frameViewer).getView().findViewById(R.id.text);
        assertTrue("the unsupported screen is shown", text.isShown());
        assertEquals(viewer.getString(R.string.err_unsupported_file_preview), text.getText().toString());
        View yes = ViewerScreens.await("store offer", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? dialog.findViewById(ViewIds.positiveBtn) : null;
        });
        yes.performClick();
        Intent store = Shadows.shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store search uses the file's extension, qqz, as its query.
        assertEquals("market://search?q=qqz&c=apps", store.getDataString());
        assertTrue(!viewer.isFinishing());
    }
}
