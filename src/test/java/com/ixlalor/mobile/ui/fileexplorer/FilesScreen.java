/*
 * Shared steps for the Robolectric tests of the Files tab. signIn starts the server and puts a
 * completed login into the application's UserSessionManager, and openFilesTab then builds
 * HomeActivity, selects the Files tab and polls until the rows match the server's children of
 * alice-files. The lookups form a chain: files walks the fragment managers for the
 * FileExplorerFragment, page takes whatever sits in its page container, and list takes that page's
 * RecyclerView. names, item, row and adapter all read through that list's FileExplorerAdapter.
 * signIn must run before openFilesTab, and item and row need the tab already listed, because they
 * throw instead of returning null.
 */
package com.ixlalor.mobile.ui.fileexplorer;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.ViewTrees;
import com.ixlalor.mobile.PostFilesApplication;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.mobile.ui.documents.fileexplorer.page.FileExplorerAdapter;
import com.ixlalor.mobile.ui.documents.fileexplorer.page.FileExplorerPageFragment;
import com.ixlalor.mobile.ui.home.HomeActivity;
import com.ixlalor.pelteto.entities.Item;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.auth.SignedInSession;
import stub.server.SeedData;
import stub.server.StandInServer;

/** Shared steps of the Files job tests: alice signed in, the Files tab of the home screen, its rows. */
final class FilesScreen {

    private FilesScreen() {
    }

    /** Starts the server stand-in and finishes alice's sign-in the way the login screen does (address typed with no '/'). */
    static StandInServer signIn(SeedData seed) throws Exception {
        StandInServer server = StandInServer.start(seed.secureMobile(false, false));
        UserSessionManager usm = ((PostFilesApplication) RuntimeEnvironment.getApplication()).getUserSessionManager();
        // The session goes into the manager of the same application object that activities built
        // by Robolectric in this test use.
        SignedInSession.completeLogin(usm, SignedInSession.signIn(server), true);
        return server;
    }

    /** Home screen with the Files tab selected, once the tab lists the items of My files. */
    static HomeActivity openFilesTab(StandInServer server) throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the main-thread work posted during setup, so the navigation view has been created
        // before it is looked up.
        ShadowLooper.idleMainLooper();
        ViewTrees.first(home.getWindow().getDecorView(), BottomNavigationView.class).setSelectedItemId(R.id.navFiles);
        List<String> root = server.childNames("alice-files");
        // Both checks are needed. With root [a, b], a page showing [a, b, c] fails the size check
        // and [a] fails containsAll. An empty root passes at once, because names returns an empty
        // list before any page exists.
        waitUntil("My files listed", () -> names(home).containsAll(root) && names(home).size() == root.size());
        return home;
    }

    /** Polls (idling the main looper) until the condition holds; fails after 20 s of real time. */
    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, because idling the looper moves only Robolectric's
        // simulated clock.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Each pass moves the simulated clock 50 ms forward and runs the tasks due by then, so
            // delayed posts eventually run.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) break;
            // The real sleep gives other threads time to post their results before the next pass.
            Thread.sleep(50);
        }
        // Checks once more after the deadline, so a condition that became true during the last
        // pass still succeeds; otherwise the message names what was awaited.
        assertTrue("timed out waiting: " + what, condition.getAsBoolean());
    }

    static FileExplorerFragment files(FragmentActivity activity) {
        return find(activity.getSupportFragmentManager(), FileExplorerFragment.class);
    }

    /**
     * Depth-first over each fragment and then its child manager, in getFragments order. Returns
     * the first instance of the type, or null.
     */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            T found = find(fragment.getChildFragmentManager(), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The page shown by the Files tab (the deepest folder opened). */
    static FileExplorerPageFragment page(FragmentActivity activity) {
        return page(files(activity));
    }

    static FileExplorerPageFragment page(Fragment files) {
        if (files == null) return null;
        // Null when the container is empty. A fragment of any other type in it fails the cast.
        return (FileExplorerPageFragment) files.getChildFragmentManager().findFragmentById(R.id.fileExplorerPageContainer);
    }

    static RecyclerView list(FragmentActivity activity) {
        return list(files(activity));
    }

    static RecyclerView list(Fragment files) {
        FileExplorerPageFragment page = page(files);
        // Null while there is no page or its view is not created, so polling callers can call this
        // early.
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recyclerView);
    }

    static FileExplorerAdapter adapter(FragmentActivity activity) {
        RecyclerView list = list(activity);
        return list == null ? null : (FileExplorerAdapter) list.getAdapter();
    }

    /** Names of the rows of the page shown, in their order. */
    static List<String> names(FragmentActivity activity) {
        return names(files(activity));
    }

    static List<String> names(Fragment files) {
        // Never returns null: no page, list or adapter yet gives an empty list, which a waitUntil
        // condition can compare.
        List<String> names = new ArrayList<>();
        RecyclerView list = list(files);
        FileExplorerAdapter adapter = list == null ? null : (FileExplorerAdapter) list.getAdapter();
        if (adapter != null) for (Item item : adapter.getItems()) names.add(item.name);
        return names;
    }

    static Item item(FragmentActivity activity, String name) {
        return item(files(activity), name);
    }

    static Item item(Fragment files, String name) {
        // Unlike names, this expects the list and its adapter to exist, and it returns the first
        // item with an equal name. A name that is not listed becomes an AssertionError.
        for (Item item : ((FileExplorerAdapter) list(files).getAdapter()).getItems()) if (item.name.equals(name)) return item;
        throw new AssertionError(name + " not listed");
    }

    /** The row view of the named item (the sort header, when shown, is row 0). */
    static View row(FragmentActivity activity, String name) {
        return row(files(activity), name);
    }

    static View row(Fragment files, String name) {
        RecyclerView list = list(files);
        FileExplorerAdapter adapter = (FileExplorerAdapter) list.getAdapter();
        // indexOf matches the very Item that item() returned, so duplicate names resolve to the
        // first one.
        int position = adapter.getItems().indexOf(item(files, name));
        // More adapter rows than items means a header at position 0, so every item shifts by one.
        // For example, items [a, b] plus a header give getItemCount 3, and b is at position 2.
        if (adapter.getItemCount() > adapter.getItems().size()) position++;
        ShadowLooper.idleMainLooper();
        // Null for positions that are not laid out, such as rows scrolled off screen.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("no row drawn for " + name + " (" + list.getChildCount() + " rows drawn)");
        return holder.itemView;
    }

    static void tapRow(FragmentActivity activity, String name) {
        row(activity, name).performClick();
        // Runs the click's main-thread follow-up, so callers see the resulting screen.
        ShadowLooper.idleMainLooper();
    }

    /** The latest dialog shown once it holds the given view. */
    static android.app.Dialog dialogWith(int viewId) throws InterruptedException {
        // Only the most recent dialog is checked. It must be showing and must hold the view.
        waitUntil("dialog with view " + viewId, () -> {
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
        });
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** The search results list of the search screen. */
    static RecyclerView findResults(View view) {
        // Matched by adapter type rather than by view id. The tree is searched depth-first,
        // returning the first match or null.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter()
                instanceof com.ixlalor.mobile.ui.documents.search.SearchResultsAdapter) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findResults(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

}
