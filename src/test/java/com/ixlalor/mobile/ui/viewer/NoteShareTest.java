/*
 * Checks that a sticky note on Report.pdf is saved to the server and then shared with the one
 * other member of a collaborative sharing. The test seeds that sharing, signs in, opens the report
 * and places a note through the PDF tool manager. It then polls the server's annotation list with
 * the session's access token: first until the note is there, then until its recipientIds name only
 * u-bob. The dialog helpers wait for a new showing dialog with a toolbar, and for a menu item to
 * be visible, before acting, which keeps the steps in order.
 */
package com.ixlalor.mobile.ui.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.PostFilesApplication;
import com.ixlalor.mobile.ui.viewer.pdf.PDFViewerActivity;
import com.ixlalor.pdfkit.internal.ui.PDFKitViewCtrl;
import com.soldebex.pdf.tools.ToolManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.server.SeedData;
import stub.server.StandInServer;

/** Job 5: a sticky note on Report.pdf is shared from its dialog with a member of the space. */
@RunWith(RobolectricTestRunner.class)
public class NoteShareTest {

    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void noteSharedFromItsDialogReachesThePickedRecipient() throws Exception {
        // alice works on her files together with bob: he is the one recipient a note can be shared with
        SeedData seed = SeedData.sample();
        // Seeded before the server starts, so the sharing exists when the recipients are loaded.
        seed.addSharing("s-files", "alice", "COLLABORATIVE", "MAIL", Arrays.asList("alice-files"), "bob");
        server = ViewerScreens.signIn(seed);

        PDFViewerActivity activity = ViewerScreens.openReport();
        PDFKitViewCtrl ctrl = activity.findViewById(R.id.pdfKitViewCtrl);
        ToolManager tools = (ToolManager) ctrl.getToolManager();
        tools.a(tools.createTool(ToolManager.ToolMode.TEXT_ANNOT_CREATE, tools.n()));
        // A tap with the note tool active at 60, 80; the next step waits for the note dialog it
        // brings up.
        ViewerScreens.tap(ctrl, 60, 80);
        // Passing null means any showing dialog with a toolbar counts.
        Dialog note = latestDialog(null);
        ((EditText) note.findViewById(R.id.editText)).setText("Bob, see the figures");
        clickAction(note, R.id.action_save);
        // The current session's access token authorizes the direct server reads in serverNote.
        String token = ((PostFilesApplication) RuntimeEnvironment.getApplication()).getUserSessionManager().getSession()
                .getUserCredentials().getOAuthToken().accessToken;
        ViewerScreens.await("note on the server", () -> serverNote(token) != null);
        // Dismissed so that the next tap has to bring up a new dialog.
        note.dismiss();

        // A tap at 65, 85, just beside the first one, reopens the saved note; passing note skips
        // the old dialog object.
        ViewerScreens.tap(ctrl, 65, 85);
        Dialog again = latestDialog(note);
        clickAction(again, R.id.action_goto_share);
        RecyclerView people = ViewerScreens.await("recipients", () -> {
            RecyclerView list = again.findViewById(R.id.recyclerView);
            // The list is returned only once it is visible with row 0 bound, so await keeps
            // waiting while the recipients load.
            return list != null && list.getVisibility() == View.VISIBLE && list.findViewHolderForAdapterPosition(0) != null ? list : null;
        });
        assertEquals(1, people.getAdapter().getItemCount());
        View bob = people.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(((TextView) bob.findViewById(R.id.nameTextView)).getText().toString().contains("Bob"));
        bob.performClick();
        clickAction(again, R.id.action_share);

        ViewerScreens.await("shared on the server", () -> {
            JsonObject shared = serverNote(token);
            JsonArray ids = shared == null ? null : shared.getAsJsonArray("recipientIds");
            // Exactly one recipient id, and it must be u-bob.
            return ids != null && ids.size() == 1 && "u-bob".equals(ids.get(0).getAsString());
        });
        ViewerScreens.await("dialog closed", () -> !again.isShowing());
        assertEquals(activity.getString(R.string.pdfkit_annotation_share_success), ShadowToast.getTextOfLatestToast());
    }

    private JsonObject serverNote(String token) {
        // Reads the $collection array of the item's annotations; anything other than exactly one
        // entry gives null, so a second note also counts as not found.
        JsonArray list = JsonParser.parseString(ViewerScreens.get(server.url() + "pfv2/api/items/i-report/annotations", token))
                .getAsJsonObject().getAsJsonArray("$collection");
        return list.size() == 1 ? list.get(0).getAsJsonObject() : null;
    }

    private static Dialog latestDialog(Dialog not) {
        return ViewerScreens.await("note dialog", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The identity check skips the dialog already handled, which getLatestDialog may still
            // return.
            return dialog != not && dialog != null && dialog.isShowing() && dialog.findViewById(R.id.toolbar) != null ? dialog : null;
        });
    }

    private static void clickAction(Dialog dialog, int id) {
        Toolbar toolbar = dialog.findViewById(R.id.toolbar);
        // A hidden item keeps the wait going, so the action fires only once the dialog has shown
        // it.
        ViewerScreens.await("menu item shown", () -> toolbar.getMenu().findItem(id).isVisible());
        toolbar.getMenu().performIdentifierAction(id, 0);
    }
}
