/*
 * Seeds the sample data with a password-protected PDF in the Projects folder, signs in and follows
 * the tap from the Files tab through ViewerActivity into PDFViewerActivity. The test checks that
 * no document is loaded while the password dialog is showing. It then checks that a wrong password
 * keeps the dialog open with the error text set on its input layout. Finally it checks that the
 * right password closes the dialog and loads the single page, with its page indicator.
 */
package com.ixlalor.mobile.ui.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.ui.viewer.pdf.PDFViewerActivity;
import com.ixlalor.pdfkit.internal.ui.PDFKitViewCtrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;

import stub.server.SeedData;
import stub.server.StandInServer;

/** Job 4: a PDF with an open password tapped in the Files tab opens on the password prompt and only with its password. */
@RunWith(RobolectricTestRunner.class)
public class PdfPasswordTest {

    /**
     * Assigned by ViewerScreens.signIn inside the test body; stopServer shuts it down after the
     * test.
     */
    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void protectedPdfOpensOnlyWithItsPassword() throws Exception {
        byte[] locked;
        // getResourceAsStream resolves "locked.pdf" relative to this class's package, so the file
        // sits next to the test on the classpath.
        try (InputStream in = getClass().getResourceAsStream("locked.pdf")) {
            locked = in.readAllBytes(); // user password "Sesame-42", editing allowed
        }
        SeedData seed = SeedData.sample();
        // The parent id "f-projects" places the file in the Projects folder that tapInFiles
        // navigates to below.
        seed.file("i-locked", "f-projects", "Locked.pdf", "application/pdf", locked);
        server = ViewerScreens.signIn(seed);

        ViewerActivity viewer = ViewerScreens.follow(ViewerScreens.tapInFiles("Projects", "Locked.pdf"), ViewerActivity.class);
        // ViewerActivity hands the PDF on by starting another activity; the lambda yields null
        // until Robolectric has recorded a started intent.
        Intent pdf = ViewerScreens.await("PDF viewer", () -> Shadows.shadowOf(viewer).getNextStartedActivity());
        PDFViewerActivity activity = ViewerScreens.follow(pdf, PDFViewerActivity.class);
        PDFKitViewCtrl ctrl = activity.findViewById(R.id.pdfKitViewCtrl);
        // Only a showing AlertDialog that contains the editText field is accepted, so any other
        // dialog shown first is skipped.
        AlertDialog prompt = ViewerScreens.await("password prompt", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof AlertDialog && dialog.isShowing() && dialog.findViewById(R.id.editText) != null
                    ? (AlertDialog) dialog : null;
        });
        // No document exists before a password has been entered.
        assertNull(ctrl.getDoc());

        EditText password = prompt.findViewById(R.id.editText);
        // This differs from the real password only in the case of its first letter, so it checks
        // that the comparison is case-sensitive.
        password.setText("sesame-42");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued main-looper work so the rejected attempt has updated the dialog before
        // it is inspected.
        ShadowLooper.idleMainLooper();
        assertTrue(prompt.isShowing());
        TextInputLayout layout = prompt.findViewById(R.id.textInputLayout);
        // String.valueOf turns a missing error into "null", so a dialog without an error fails the
        // comparison instead of throwing.
        assertEquals(activity.getString(R.string.pdfkit_password_error), String.valueOf(layout.getError()));
        assertNull(ctrl.getDoc());

        password.setText("Sesame-42");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ViewerScreens.await("document", () -> ctrl.getDoc() != null);
        assertTrue(!prompt.isShowing());
        assertEquals(1, ctrl.getPageCount());
        TextView indicator = activity.findViewById(R.id.pageIndicatorTextView);
        // The indicator reads "current /total", with a space before the slash only; the one-page
        // document gives "1 /1".
        ViewerScreens.await("page indicator", () -> "1 /1".equals(indicator.getText().toString()));
    }
}
