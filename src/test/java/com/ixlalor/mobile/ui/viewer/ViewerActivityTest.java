/*
 * Follows files opened from the Files tab into ViewerActivity, checking the activity started next
 * and that ViewerActivity is finishing afterwards. A plain tap on readme.txt ends in
 * PDFViewerActivity. Open-with on notes.txt ends in an ACTION_VIEW intent with the text/plain
 * type, a read grant and a FileProvider content URI, whose file on disk must hold exactly the
 * server's bytes. A file name with several dots gets the MIME type of its last extension.
 */
package com.ixlalor.mobile.ui.viewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.ixlalor.mobile.ui.viewer.pdf.PDFViewerActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stub.server.StandInServer;

/** Job 1: a file of the Files tab opened in ViewerActivity. */
@RunWith(RobolectricTestRunner.class)
public class ViewerActivityTest {

    /**
     * Assigned at the start of each test and stopped after it.
     */
    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pdfPreviewIsDownloadedThenOpenedInTheAppsPdfViewer() throws Exception {
        server = ViewerScreens.signIn();
        Intent opened = ViewerScreens.tapInFiles("readme.txt");
        assertEquals(ViewerActivity.class.getName(), opened.getComponent().getClassName());

        ViewerActivity viewer = ViewerScreens.follow(opened, ViewerActivity.class);
        // The lambda yields null until Robolectric has recorded an activity started by the viewer.
        Intent pdf = ViewerScreens.await("PDF viewer", () -> Shadows.shadowOf(viewer).getNextStartedActivity());

        assertEquals(PDFViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void openWithDownloadsTheFileAndHandsItToAnotherApp() throws Exception {
        server = ViewerScreens.signIn();
        Intent opened = ViewerScreens.openWithInFiles("Projects", "notes.txt");
        assertEquals(ViewerActivity.class.getName(), opened.getComponent().getClassName());

        ViewerActivity viewer = ViewerScreens.follow(opened, ViewerActivity.class);
        Intent view = ViewerScreens.await("ACTION_VIEW", () -> Shadows.shadowOf(viewer).getNextStartedActivity());

        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // The read grant flag lets the receiving app open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = view.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.ixlalor.malakoff.mytransfert.FileProvider", uri.getAuthority());
        assertEquals("notes.txt", uri.getLastPathSegment());
        // the shared copy is the plain file (the FileProvider paths are the app's cache and files folders)
        List<String> path = uri.getPathSegments();
        // The first path segment names the provider root: "cache" maps to getCacheDir and any
        // other value to getFilesDir; the remaining segments give the path below that root.
        File root = "cache".equals(path.get(0)) ? viewer.getCacheDir() : viewer.getFilesDir();
        File shared = new File(root, String.join("/", path.subList(1, path.size())));
        // The shared copy must hold exactly the seeded bytes of i-notes.
        assertArrayEquals(server.fileBytes("i-notes"), Files.readAllBytes(shared.toPath()));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void openWithADottedFileNameUsesTheTypeOfItsLastExtension() throws Exception {
        server = ViewerScreens.signIn();
        // "Report v1.2.docx" contains both ".2" and ".docx", so the expected Word document type
        // below shows that only the part after the last dot decides the type.
        server.uploadAs("alice", "f-projects", "Report v1.2.docx", "draft".getBytes(StandardCharsets.UTF_8));
        ViewerActivity viewer = ViewerScreens.follow(ViewerScreens.openWithInFiles("Projects", "Report v1.2.docx"), ViewerActivity.class);
        Intent view = ViewerScreens.await("ACTION_VIEW", () -> Shadows.shadowOf(viewer).getNextStartedActivity());

        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", view.getType());
        assertTrue(viewer.isFinishing());
    }
}
