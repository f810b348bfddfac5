package com.ixlalor.mobile.ui.viewer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.ViewTrees;
import com.ixlalor.mobile.PostFilesApplication;
import com.ixlalor.mobile.ViewIds;
import com.ixlalor.mobile.ui.documents.fileexplorer.page.FileExplorerAdapter;
import com.ixlalor.mobile.ui.home.HomeActivity;
import com.ixlalor.mobile.ui.viewer.pdf.PDFViewerActivity;
import com.ixlalor.pdfkit.internal.ui.PDFKitViewCtrl;
import com.ixlalor.pelteto.entities.Item;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import app.auth.SignedInSession;
import stub.server.SeedData;
import stub.server.StandInServer;

/** Test wiring for the viewers: alice signed in, Home -> Files tab, rows tapped by name. */
final class ViewerScreens {

    private ViewerScreens() {
    }

    static StandInServer signIn() throws Exception {
        return signIn(SeedData.sample());
    }

    static StandInServer signIn(SeedData seed) throws Exception {
        // FileProvider keeps the roots of the first test's data folder in a static cache; each test has its own folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // a device with 1 GB free on its data partition
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262_144, 262_144, 262_144);
        StandInServer server = StandInServer.start(seed);
        PostFilesApplication app = (PostFilesApplication) RuntimeEnvironment.getApplication();
        SignedInSession.completeLogin(app.getUserSessionManager(), SignedInSession.signIn(server), true);
        return server;
    }

    /** Opens Home -> Files and taps the rows named in {@code path} in turn; returns the intent the last tap started. */
    static Intent tapInFiles(String... path) {
        HomeActivity home = filesTab();
        for (String name : path) {
            row(home, name).performClick();
            ShadowLooper.idleMainLooper();
        }
        return await("started activity", () -> Shadows.shadowOf(home).getNextStartedActivity());
    }

    /** Opens Home -> Files, taps into {@code folder} and picks "Open with" in the actions sheet of the row {@code name}. */
    static Intent openWithInFiles(String folder, String name) {
        HomeActivity home = filesTab();
        if (folder != null) row(home, folder).performClick();
        row(home, name).findViewById(ViewIds.actionButton).performClick();
        NavigationView actions = await("actions sheet", () -> {
            Dialog sheet = ShadowDialog.getLatestDialog();
            return sheet != null && sheet.isShowing() ? ViewTrees.first(sheet.getWindow().getDecorView(), NavigationView.class) : null;
        });
        actions.getMenu().performIdentifierAction(R.id.item_action_open_with, 0);
        return await("started activity", () -> Shadows.shadowOf(home).getNextStartedActivity());
    }

    private static HomeActivity filesTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewTrees.first(home.getWindow().getDecorView(), BottomNavigationView.class).setSelectedItemId(R.id.navFiles);
        return home;
    }

    private static View row(HomeActivity home, String name) {
        RecyclerView[] list = new RecyclerView[1];
        int[] position = new int[1];
        await("row " + name, () -> {
            list[0] = rowList(home.getWindow().getDecorView(), name, position);
            if (list[0] == null) return false;
            list[0].scrollToPosition(position[0]);
            return list[0].findViewHolderForAdapterPosition(position[0]) != null;
        });
        return list[0].findViewHolderForAdapterPosition(position[0]).itemView;
    }

    /** Taps Projects/Report.pdf in the Files tab and follows it into the PDF viewer, once the document is loaded. */
    static PDFViewerActivity openReport() {
        return openPdf("Projects", "Report.pdf");
    }

    /** Taps the rows of {@code path} in the Files tab and follows the PDF into the PDF viewer, once the document is loaded. */
    static PDFViewerActivity openPdf(String... path) {
        ViewerActivity viewer = follow(tapInFiles(path), ViewerActivity.class);
        Intent pdf = await("PDF viewer", () -> Shadows.shadowOf(viewer).getNextStartedActivity());
        PDFViewerActivity activity = follow(pdf, PDFViewerActivity.class);
        PDFKitViewCtrl ctrl = activity.findViewById(R.id.pdfKitViewCtrl);
        await("document", () -> ctrl.getDoc() != null);
        return activity;
    }

    /** Taps "more" in the toolbar once the document and its allowed actions are known; returns the sheet's list. */
    static NavigationView moreActions(PDFViewerActivity activity) {
        return await("more actions sheet", () -> {
            Shadows.shadowOf(activity).clickMenuItem(R.id.actionMore);
            Dialog sheet = ShadowDialog.getLatestDialog();
            return sheet instanceof BottomSheetDialog && sheet.isShowing()
                    ? ViewTrees.first(sheet.getWindow().getDecorView(), NavigationView.class) : null;
        });
    }

    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** GET on the server stand-in's REST API as {@code token}'s user; returns the body. */
    static String get(String url, String token) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("Authorization", "Bearer " + token);
            connection.setRequestProperty("Accept", "application/vnd.ixlalor.v2+json");
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Follows an intent into its activity. */
    static <T extends Activity> T follow(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void await(String what, BooleanSupplier condition) {
        await(what, () -> condition.getAsBoolean() ? Boolean.TRUE : null);
    }

    /** Polls up to 10 s, idling the main looper, until {@code value} gives non-null. */
    static <T> T await(String what, Supplier<T> value) {
        long end = SystemClock.uptimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            T got = value.get();
            if (got != null) return got;
            if (SystemClock.uptimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static RecyclerView rowList(View view, String name, int[] position) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof FileExplorerAdapter) {
            FileExplorerAdapter adapter = (FileExplorerAdapter) ((RecyclerView) view).getAdapter();
            int offset = adapter.getItemCount() - adapter.getItems().size();
            for (int i = 0; i < adapter.getItems().size(); i++) {
                Item item = adapter.getItems().get(i);
                if (name.equals(item.name)) {
                    position[0] = i + offset;
                    return (RecyclerView) view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = rowList(group.getChildAt(i), name, position);
                if (found != null) return found;
            }
        }
        return null;
    }

}
