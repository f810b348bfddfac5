/*
 * Checks that an expired sharing can be turned on again from its action sheet. The activate action
 * opens a dialog whose end-date field opens a date picker, and confirming a date a week ahead
 * leaves the dialog's reactivate button enabled. The server must then report the sharing as
 * active, with an end date between six and eight days from now. Setup expires the link sharing on
 * the server right after sign-in, before home loads the list.
 */
package com.ixlalor.mobile.share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.ViewIds;
import com.ixlalor.mobile.ui.home.HomeActivity;
import com.ixlalor.pelteto.entities.Sharing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import stub.server.SeedData;
import stub.server.StandInServer;

/** Job 2: turning an expired sharing on from its sheet asks for a new end date, then reactivates it on the server. */
@RunWith(RobolectricTestRunner.class)
public class ReactivateSharingTest {

    private StandInServer server;

    @Before
    public void signIn() throws Exception {
        server = ShareScreens.signedIn(SeedData.sample());
        // Expiring the sharing before home is built means the list first loads it in its expired
        // state.
        server.expireSharing("s-report");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void expiredSharingIsReactivatedWithANewEndDate() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.getMasterDetailController().selectItem(R.id.navShares);
        RecyclerView list = MySharesTabTest.sharesList(home);
        assertTrue(ShareScreens.waitFor(() -> MySharesTabTest.shownIds(list).size() == 2
                && list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) != null));
        // Scans positions from 0 until the row for s-report is found, passing over entries with
        // null ids. The loop has no end check, so the sharing must be in the list.
        int position = 0;
        while (!"s-report".equals(idAt(list, position))) position++;

        list.findViewHolderForAdapterPosition(position).itemView.findViewById(ViewIds.actionButton).performClick();
        ShadowLooper.idleMainLooper();
        ((NavigationView) ShadowDialog.getLatestDialog().findViewById(ViewIds.actions)).getMenu()
                .performIdentifierAction(R.id.share_action_activate, 0);
        ShadowLooper.idleMainLooper();

        // The reactivation dialog: pick an end date a week ahead, then reactivate.
        AlertDialog reactivate = (AlertDialog) ShadowDialog.getLatestDialog();
        reactivate.findViewById(ViewIds.endDate).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate nextWeek = LocalDate.now().plusDays(7);
        // DatePickerDialog months are zero-based, hence the minus one.
        picker.updateDate(nextWeek.getYear(), nextWeek.getMonthValue() - 1, nextWeek.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The reactivate button is checked after the date has been chosen and must be enabled.
        assertTrue(reactivate.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        reactivate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // serverSharing can throw while a request fails. Any exception counts as not yet active,
        // so polling goes on until waitFor's 10-second limit.
        assertTrue(ShareScreens.waitFor(() -> {
            try {
                return ShareScreens.serverSharing("s-report").isActive;
            } catch (Exception e) {
                return false;
            }
        }));
        Sharing updated = ShareScreens.serverSharing("s-report");
        Instant end = Instant.ofEpochMilli(updated.options.sharingEndDate.toEpochMilli());
        // The bounds allow a day on either side of exactly seven days from now, since only a
        // calendar day was picked and not a time of day.
        assertTrue(end.isAfter(Instant.now().plus(6, ChronoUnit.DAYS)));
        assertFalse(end.isAfter(Instant.now().plus(8, ChronoUnit.DAYS)));
    }

    /**
     * Returns null for an entry with no share. get(position) throws past the end of the list.
     */
    private static String idAt(RecyclerView list, int position) {
        Sharing sharing = ((com.ixlalor.mobile.share.list.ShareListAdapter) list.getAdapter()).getCurrentList().get(position).getShare();
        return sharing == null ? null : sharing.id;
    }
}
