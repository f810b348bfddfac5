/*
 * Checks the share-by-link screen reached from the Files tab of home. The first test long-presses
 * a file, starts the screen through the selection's share-by-link action, sets a password and
 * creates the sharing. It then finds the sharing on the server, checks that its link matches the
 * screen's result, and checks that the link is copied to the clipboard once home receives that
 * result. The second test stops the server before creating and checks that the server error
 * message appears while the password field shows no error. shareRequest obtains the screen's start
 * intent, and row finds a file's row in the list.
 */
package com.ixlalor.mobile.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.ui.documents.fileexplorer.page.FileExplorerAdapter;
import com.ixlalor.mobile.ui.home.HomeActivity;
import com.ixlalor.mobile.ui.share.sharebylink.ShareByLinkActivity;
import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.Sharing;
import com.ixlalor.pelteto.entities.SharingMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stub.server.SeedData;
import stub.server.StandInServer;

/** Job 3: share a file selected in the Files tab by link; the screen returns the link of the sharing made on the server. */
@RunWith(RobolectricTestRunner.class)
public class ShareByLinkTest {

    private StandInServer server;

    @Before
    public void signIn() throws Exception {
        server = ShareScreens.signedIn(SeedData.sample());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void selectedFileIsSharedByLinkAndTheLinkComesBack() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent request = shareRequest(home);
        // The screen is built from the intent home recorded, as the system would start it for a
        // result.
        ShareByLinkActivity screen = Robolectric.buildActivity(ShareByLinkActivity.class, request).setup().get();
        ShadowLooper.idleMainLooper();
        // Option: protect the link with a password.
        screen.findViewById(R.id.layoutPassword).performClick();
        ((EditText) screen.findViewById(R.id.editPassword)).setText("Link-Pass1");
        // The sharing is created through the screen's menu item. Waiting for isFinishing shows the
        // screen has ended after the server call.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.create_sharing));
        assertTrue(ShareScreens.waitFor(screen::isFinishing));

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String link = shadowOf(screen).getResultIntent().getStringExtra(ShareByLinkActivity.EXTRA_LINK);
        Sharing made = null;
        // The new sharing is identified as the link sharing whose only item is i-readme; if
        // several match, the last one in the list is kept.
        for (Sharing sharing : ShareScreens.serverSharings()) {
            if (sharing.mode == SharingMode.LINK && sharing.items.size() == 1 && "i-readme".equals(sharing.items.get(0).id)) made = sharing;
        }
        assertNotNull(made);
        assertTrue(made.isActive);
        assertTrue(made.options.hasPassword);
        // The test picked no end date, yet the sharing must have one.
        assertTrue(made.options.hasSharingEndDate);
        assertEquals(made.link, link);

        // Back in the Files tab the link is copied for the user.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aFailedShareWithoutPasswordLeavesThePasswordFieldUnmarked() throws Exception {
        Intent request = shareRequest(Robolectric.buildActivity(HomeActivity.class).setup().get());
        ShareByLinkActivity screen = Robolectric.buildActivity(ShareByLinkActivity.class, request).setup().get();
        ShadowLooper.idleMainLooper();
        // Stopping the server after the screen has loaded makes the create request fail, and the
        // screen must then show the server error text.
        server.stop();
        assertTrue(shadowOf(screen).clickMenuItem(R.id.create_sharing));
        String failed = screen.getString(R.string.err_unknown_server_error);
        assertTrue(ShareScreens.waitFor(() -> ShareScreens.find(screen.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(text -> failed.contentEquals(text.getText()))));
        // A failed create without a password must leave the password layout without an error.
        assertNull(((TextInputLayout) screen.findViewById(R.id.textInputLayoutPassword)).getError());
    }

    /** Home's Files tab: long press on readme.txt, then the selection's share-by-link action; returns the share screen's request. */
    private static Intent shareRequest(HomeActivity home) throws Exception {
        // Idles first so home finishes its own startup before the tab is switched.
        ShadowLooper.idleMainLooper();
        home.getMasterDetailController().selectItem(R.id.navFiles);
        // Polls through row, which returns null until the list holds readme.txt and that row is
        // bound.
        assertTrue(ShareScreens.waitFor(() -> row(home, "readme.txt") != null));
        row(home, "readme.txt").itemView.performLongClick();
        ShadowLooper.idleMainLooper();
        // The action is looked up after the long press and must exist for the request to start.
        View action = home.findViewById(R.id.item_action_share_by_link);
        assertNotNull(action);
        action.performClick();
        // The click must start the screen for a result. The recorded intent is the request the
        // first test later answers with receiveResult.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ShareByLinkActivity.class.getName(), request.getComponent().getClassName());
        return request;
    }

    /** The row of the named item in the Files tab's list (after its sort header), once drawn. */
    private static RecyclerView.ViewHolder row(HomeActivity home, String name) {
        for (RecyclerView list : ShareScreens.find(home.getWindow().getDecorView(), RecyclerView.class)) {
            if (!(list.getAdapter() instanceof FileExplorerAdapter)) continue;
            List<Item> items = ((FileExplorerAdapter) list.getAdapter()).getItems();
            // Adapter positions beyond the item count sit before the items. For example, with one
            // sort header and three files the count is 4, and file i sits at position i + 1.
            int offset = list.getAdapter().getItemCount() - items.size();
            for (int i = 0; i < items.size(); i++) {
                if (name.equals(items.get(i).name)) return list.findViewHolderForAdapterPosition(i + offset);
            }
        }
        return null;
    }
}
