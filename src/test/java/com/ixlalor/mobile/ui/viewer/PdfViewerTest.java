/*
 * Covers PDFViewerActivity beyond its tool tests. It checks a drawn rectangle that is saved
 * locally and synced, the outline dialog, annotations posted by another client, page mode
 * persistence, thumbnails, the details panel and the state on opening. Each test signs in through
 * ViewerScreens in @Before and mostly opens Report.pdf with openReport. The UI is driven through
 * menu items, dialogs found with ShadowDialog.getLatestDialog and synthetic touch events. Server
 * state is checked over HTTP with the session's OAuth access token, through ViewerScreens.get or
 * the local post helper. Local state is read from the session's pdf kit repository for item
 * i-report.
 */
package com.ixlalor.mobile.ui.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.ViewTrees;
import com.ixlalor.mobile.PostFilesApplication;
import com.ixlalor.mobile.common.user.UserSession;
import com.ixlalor.mobile.item.details.ItemDetailsFragment;
import com.ixlalor.mobile.ui.viewer.pdf.PDFViewerActivity;
import com.ixlalor.pdfkit.internal.ui.PDFKitViewCtrl;
import com.ixlalor.pdfkit.internal.ui.pagemode.PageModeDialog;
import com.soldebex.pdf.PDFViewCtrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import app.pdf.viewer.annotation.model.Annotation;
import io.reactivex.schedulers.Schedulers;
import stub.server.StandInServer;

/** Jobs 2 and 4 to 7: a PDF (Report.pdf unless named) tapped in the Files tab opens in the PDF viewer. */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {

    /**
     * Started before and stopped after each test.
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
    public void rectangleDrawnOnTheReportIsSavedAndSentToTheServer() throws Exception {
        // the system's sticky connectivity broadcast, as a device has it, feeds the status line
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        PDFViewerActivity activity = ViewerScreens.openReport();
        PDFKitViewCtrl ctrl = activity.findViewById(R.id.pdfKitViewCtrl);
        // the rectangle picked in the annotation tool strip is marked there
        Shadows.shadowOf(activity).clickMenuItem(R.id.annotation_toolbar_action);
        RecyclerView strip = ViewTrees.first(ViewTrees.first(activity.getWindow().getDecorView(), ActionBarContextView.class), RecyclerView.class);
        // The rectangle tool is at adapter position 13, as the tooltip assertion confirms;
        // scrolling there first gets its view holder bound.
        View rectangle = ViewerScreens.await("rectangle tool", () -> {
            strip.scrollToPosition(13);
            RecyclerView.ViewHolder holder = strip.findViewHolderForAdapterPosition(13);
            return holder != null ? holder.itemView : null;
        });
        assertEquals(activity.getString(R.string.controls_annotation_toolbar_tool_description_rectangle), rectangle.getTooltipText());
        rectangle.performClick();
        // The holder is looked up again on each poll instead of reusing the clicked view.
        ViewerScreens.await("rectangle tool marked", () -> {
            RecyclerView.ViewHolder holder = strip.findViewHolderForAdapterPosition(13);
            return holder != null && holder.itemView.isSelected();
        });

        // All three events share the down time t and are spaced 100 ms apart, dragging from (40,
        // 60) to (120, 140).
        long t = SystemClock.uptimeMillis();
        ctrl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 60, 0));
        ctrl.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 120, 140, 0));
        ctrl.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 120, 140, 0));
        // the drag draws: the page stays where it was under the rectangle
        assertEquals(0, ctrl.getScrollX());
        assertEquals(0, ctrl.getScrollY());

        UserSession session = ((PostFilesApplication) activity.getApplication()).getUserSessionManager().getSession();
        // The lambda yields null while the repository holds no annotation for the item.
        List<Annotation> saved = ViewerScreens.await("annotation saved", () -> {
            List<Annotation> list = session.getPdfKit().getRepository().listAnnotationsForItem("i-report").subscribeOn(Schedulers.io()).blockingGet();
            return list.isEmpty() ? null : list;
        });
        assertEquals(1, saved.size());
        // A rectangle is stored as an XFDF square element.
        assertTrue(saved.get(0).getXfdf(), saved.get(0).getXfdf().contains("<square "));

        // The session's access token authorizes the direct read of the item's annotations from the
        // server.
        String token = session.getUserCredentials().getOAuthToken().accessToken;
        JsonArray onServer = ViewerScreens.await("annotation on the server", () -> {
            // The server answers with an object whose "$collection" array holds the annotations;
            // an empty array keeps the wait going.
            JsonArray list = JsonParser.parseString(ViewerScreens.get(server.url() + "pfv2/api/items/i-report/annotations", token))
                    .getAsJsonObject().getAsJsonArray("$collection");
            return list.size() == 0 ? null : list;
        });
        assertEquals(1, onServer.size());
        // the XFDF travels base64-encoded
        String sent = onServer.get(0).getAsJsonObject().get("xfdf").getAsString();
        // Decoding the server's xfdf field as UTF-8 must give back exactly the XFDF stored
        // locally.
        assertEquals(saved.get(0).getXfdf(), new String(Base64.getDecoder().decode(sent), StandardCharsets.UTF_8));
        TextView status = activity.findViewById(R.id.statusIndicatorTextView);
        // The status line must show the saved text and be visible on screen.
        ViewerScreens.await("saved status", () -> activity.getString(R.string.pdfkit_saved).equals(status.getText().toString()));
        assertTrue(status.isShown());
    }

    @Test
    public void summaryInTheMoreActionsSheetListsTheOutlineAndGoesToTheTappedEntry() {
        // Uploads a two-page PDF whose outline has two entries, Introduction pointing at the first
        // page and Figures at the second; ISO_8859_1 turns each character into exactly one byte.
        server.uploadAs("alice", "f-projects", "Guide.pdf", ("%PDF-1.4\n"
                + "1 0 obj << /Type /Catalog /Pages 2 0 R /Outlines 5 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
                + "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >> endobj\n"
                + "4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >> endobj\n"
                + "5 0 obj << /Type /Outlines /First 6 0 R /Last 7 0 R /Count 2 >> endobj\n"
                + "6 0 obj << /Title (Introduction) /Parent 5 0 R /Next 7 0 R /Dest [3 0 R /Fit] >> endobj\n"
                + "7 0 obj << /Title (Figures) /Parent 5 0 R /Prev 6 0 R /Dest [4 0 R /Fit] >> endobj\n"
                + "trailer << /Root 1 0 R >>\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
        PDFViewerActivity activity = ViewerScreens.openPdf("Projects", "Guide.pdf");
        ViewerScreens.moreActions(activity).getMenu().performIdentifierAction(R.id.actionSummary, 0);
        // The outline list is the first RecyclerView in the newest showing dialog.
        RecyclerView entries = ViewerScreens.await("outline", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? ViewTrees.first(dialog.getWindow().getDecorView(), RecyclerView.class) : null;
        });
        // one row an entry: the second entry is laid out below the first
        TextView figures = ViewerScreens.await("second entry", () -> {
            // Adapter position 1 is the second outline entry, Figures.
            RecyclerView.ViewHolder holder = entries.findViewHolderForAdapterPosition(1);
            return holder != null ? (TextView) holder.itemView.findViewById(R.id.titleTextView) : null;
        });
        assertEquals("Figures", figures.getText().toString());
        figures.performClick();
        // Figures points at the second page object, and the current page reports 2, so page
        // numbers start at 1 here.
        assertEquals(2, ((PDFKitViewCtrl) activity.findViewById(R.id.pdfKitViewCtrl)).getCurrentPage());
    }

    @Test
    public void noteAddedOnAnotherDeviceIsLoadedIntoTheSessionStoreAndShownOnTheReport() throws Exception {
        // One square annotation with a fixed name; the same string is later compared exactly with
        // what the repository stores.
        String xfdf = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xfdf xmlns=\"http://ns.adobe.com/xfdf/\"><annots>"
                + "<square name=\"other-device-1\" page=\"0\" rect=\"50,700,150,800\"/></annots></xfdf>";
        PostFilesApplication app = (PostFilesApplication) RuntimeEnvironment.getApplication();
        String token = app.getUserSessionManager().getSession().getUserCredentials().getOAuthToken().accessToken;
        // The body is an array of operations: one ADD on /i-report/annotations whose value carries
        // the XFDF base64-encoded, the same encoding the server returns.
        post(server.url() + "pfv2/api/annotations", token, "[{\"op\":\"ADD\",\"path\":\"/i-report/annotations\",\"value\":[{\"xfdf\":\""
                + Base64.getEncoder().encodeToString(xfdf.getBytes(StandardCharsets.UTF_8)) + "\"}]}]");

        // The report is opened only after the post, so the annotation is already on the server
        // when the viewer loads.
        PDFViewerActivity activity = ViewerScreens.openReport();
        PDFKitViewCtrl ctrl = activity.findViewById(R.id.pdfKitViewCtrl);
        List<Annotation> stored = app.getUserSessionManager().getSession().getPdfKit().getRepository()
                .listAnnotationsForItem("i-report").subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(1, stored.size());
        // The stored XFDF matches the posted one exactly after the base64 round trip.
        assertEquals(xfdf, stored.get(0).getXfdf());
        assertEquals(1, ctrl.getDoc().b(1).f());
    }

    @Test
    public void pageModePickedInTheMoreActionsSheetIsKeptForTheNextOpening() {
        PDFViewerActivity activity = ViewerScreens.openReport();
        ViewerScreens.moreActions(activity).getMenu().performIdentifierAction(R.id.actionPageMode, 0);
        Dialog modes = ViewerScreens.await("page mode dialog", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof PageModeDialog && dialog.isShowing() ? dialog : null;
        });
        // Tapping the single page background switches the control to SINGLE at once.
        modes.findViewById(R.id.singlePageBackground).performClick();
        PDFKitViewCtrl ctrl = activity.findViewById(R.id.pdfKitViewCtrl);
        assertEquals(PDFViewCtrl.PagePresentationMode.SINGLE, ctrl.getPagePresentationMode());

        // A copy of the same intent opens a second PDFViewerActivity; it can show SINGLE only if
        // the choice was kept outside the first activity.
        PDFViewerActivity again = ViewerScreens.follow(new Intent(activity.getIntent()), PDFViewerActivity.class);
        PDFKitViewCtrl ctrlAgain = again.findViewById(R.id.pdfKitViewCtrl);
        assertEquals(PDFViewCtrl.PagePresentationMode.SINGLE, ctrlAgain.getPagePresentationMode());
    }

    @Test
    public void thumbnailButtonShowsThePagesThumbnails() {
        PDFViewerActivity activity = ViewerScreens.openReport();
        activity.findViewById(R.id.thumbnailButton).performClick();
        RecyclerView pages = ViewerScreens.await("thumbnails", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? ViewTrees.first(dialog.getWindow().getDecorView(), RecyclerView.class) : null;
        });
        // Report.pdf has one page, so the thumbnail list has one item.
        assertEquals(1, pages.getAdapter().getItemCount());
        // The lambda passes once the first holder's image view has a drawable, which may come
        // after the list is shown.
        ViewerScreens.await("page 1 thumbnail", () -> {
            RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(0);
            return holder != null && ((ImageView) holder.itemView.findViewById(R.id.imageView)).getDrawable() != null;
        });
    }

    @Test
    public void infoButtonOfTheMoreActionsSheetOpensTheDetailsPanel() {
        PDFViewerActivity activity = ViewerScreens.openReport();
        // The info button lives in the sheet's first header view.
        ViewerScreens.moreActions(activity).getHeaderView(0).findViewById(R.id.infoButton).performClick();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        ViewerScreens.await("details panel open", () -> {
            drawer.computeScroll(); // a drawn frame moves the sliding panel (nothing is drawn here)
            return drawer.isDrawerOpen(Gravity.END);
        });
        // The details panel container must hold an ItemDetailsFragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.itemDetailsPanel) instanceof ItemDetailsFragment);
    }

    /**
     * Sends json as a POST with a Bearer token and asserts a 200 answer; the response body is not
     * read.
     */
    private static void post(String url, String token, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // getResponseCode sends the request and waits for the answer, so it must follow the body
        // write.
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void reportOpensWithItsPageIndicator() {
        PDFViewerActivity activity = ViewerScreens.openReport();
        PDFKitViewCtrl ctrl = activity.findViewById(R.id.pdfKitViewCtrl);
        // The one-page report opens on page 1, its only page.
        assertEquals(1, ctrl.getPageCount());
        assertEquals(1, ctrl.getCurrentPage());
        TextView indicator = activity.findViewById(R.id.pageIndicatorTextView);
        assertEquals("1 /1", indicator.getText().toString());
        // The activity title includes the file name.
        assertTrue(activity.getTitle().toString().contains("Report.pdf"));
    }
}
