/*
 * Drives the app under Robolectric from sign-in to a screen reached from the More tab, and gives
 * the address book tests their polling and view-search helpers. openFromMore stores a completed
 * sign-in on the application's session manager, builds Home, selects the More tab and clicks the
 * row whose name text matches exactly. Every lookup goes through waitFor, which idles the main
 * looper before each try so posted work and fragment transactions run. rows forces a fixed measure
 * and layout so a RecyclerView has attached children to read; rowWithText and hasText search them.
 * find and waitForScreen locate fragments through nested child managers.
 */
package com.ixlalor.mobile.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.PostFilesApplication;
import com.ixlalor.mobile.ViewIds;
import com.ixlalor.mobile.listeners.MoreFragment;
import com.ixlalor.mobile.ui.home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Supplier;

import app.auth.SignedInSession;
import stub.server.StandInServer;

/** The address book as alice reaches it: signed in, Home, then a row of the More tab. */
final class AddressBookScreens {

    private AddressBookScreens() {
    }

    /** Signs alice in the way the login screen completes it, opens Home and taps the More row titled {@code row}. */
    static HomeActivity openFromMore(StandInServer server, String row) throws Exception {
        PostFilesApplication app = (PostFilesApplication) RuntimeEnvironment.getApplication();
        // The sign-in is stored before Home is built, so Home starts already signed in.
        SignedInSession.completeLogin(app.getUserSessionManager(), SignedInSession.signIn(server), true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the work posted during Home's setup before the tab is switched.
        idle();
        home.getMasterDetailController().selectItem(R.id.navMore);
        idle();
        // The More fragment and its list fill in asynchronously, so the lookup is retried; the row
        // view itself is returned, not its name text, so the click lands on the row.
        View tapped = waitFor("the " + row + " row of More", () -> {
            MoreFragment more = find(home.getSupportFragmentManager(), MoreFragment.class);
            if (more == null || more.getView() == null) return null;
            RecyclerView list = more.getView().findViewById(ViewIds.recyclerView);
            for (View child : rows(list)) {
                TextView name = child.findViewById(ViewIds.name);
                // Exact match on the whole name: a row titled "Groups" is not picked when asked
                // for "Group".
                if (name != null && row.contentEquals(name.getText())) return child;
            }
            return null;
        });
        tapped.performClick();
        idle();
        return home;
    }

    /** The list's rows, laid out on a phone-sized screen. */
    static View[] rows(RecyclerView list) {
        // Without a measure and layout pass the RecyclerView has no attached children to read;
        // with an exact 1080 by 1920 size, only rows that fit in 1920 px are laid out and
        // returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // A snapshot of the attached children in layout order; a later adapter change needs a new
        // call.
        View[] rows = new View[list.getChildCount()];
        for (int i = 0; i < rows.length; i++) rows[i] = list.getChildAt(i);
        return rows;
    }

    /** Polls (idling the main looper) up to 20 s for a non-null, non-false answer. */
    static <T> T waitFor(String what, Supplier<T> condition) throws InterruptedException {
        // Wall-clock deadline; with the 20 ms sleep, at most about a thousand tries fit in it.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            idle();
            T value = condition.get();
            // Rejecting Boolean.FALSE lets a Supplier<Boolean> keep waiting on false; any other
            // non-null value, such as TRUE or a found view, ends the wait and is returned.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            // Checked after a failed try, so the condition is always tried at least once.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** The first added fragment of that type, searching child fragment managers too. */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Depth first, in the manager's list order; a fragment that is not added is neither
        // returned nor searched below.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) return type.cast(fragment);
            if (fragment.isAdded()) {
                T child = find(fragment.getChildFragmentManager(), type);
                if (child != null) return child;
            }
        }
        return null;
    }

    /**
     * Returns only a fragment that is found and resumed, so callers get a screen whose view
     * already exists and may call requireView.
     */
    static <T extends Fragment> T waitForScreen(HomeActivity home, Class<T> type) throws InterruptedException {
        return waitFor(type.getSimpleName(), () -> {
            T fragment = find(home.getSupportFragmentManager(), type);
            return fragment != null && fragment.isResumed() ? fragment : null;
        });
    }

    /** The laid-out row showing {@code text} somewhere in it, or null. */
    static View rowWithText(RecyclerView list, String text) {
        for (View row : rows(list)) {
            if (hasText(row, text)) return row;
        }
        return null;
    }

    /**
     * Substring match, depth first, over every TextView in the subtree, visible or not.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (hasText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Runs the main looper's tasks that are due now; tasks posted with a delay stay queued until
     * the clock is advanced.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
