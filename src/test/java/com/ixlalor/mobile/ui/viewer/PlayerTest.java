/*
 * Seeds a Media folder holding a video of 300,000 random bytes, signs in, taps the video in the
 * Files tab and checks that the resulting intent targets GalleryActivity. The activity is built
 * with Robolectric from that intent. The test waits for the MediaViewer page to expose its
 * SimplePlayer and for playback to advance and report isPlaying. It then recreates the activity as
 * a rotation would and checks that the new page holds the very same player instance, which keeps
 * advancing.
 */
package com.ixlalor.mobile.ui.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bumptech.glide.Glide;
import com.ixlalor.mobile.ViewTrees;
import com.ixlalor.mobile.ui.viewer.gallery.GalleryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Random;

import app.player.res.MediaViewer;
import app.player.res.SimplePlayer;
import b.c.a.a.x;
import stub.server.SeedData;
import stub.server.StandInServer;

/** Job 3: a video tapped in the Files tab plays in the gallery from the server stream and keeps playing across rotation. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void videoStreamsFromTheServerAndThePlayerIsKeptAcrossRotation() throws Exception {
        // Glide.tearDown discards Glide's singleton so this test starts without one left over from
        // earlier tests in the same JVM.
        Glide.tearDown();
        byte[] clip = new byte[300_000];
        // The fixed seed 7 gives the same clip bytes on every run.
        new Random(7).nextBytes(clip);
        SeedData seed = SeedData.sample();
        // The file's parent id "f-media" must match the folder's id for clip.mp4 to appear inside
        // Media.
        seed.folder("f-media", "alice-files", "Media").file("i-clip", "f-media", "clip.mp4", "video/mp4", clip);
        server = ViewerScreens.signIn(seed);

        Intent opened = ViewerScreens.tapInFiles("Media", "clip.mp4");
        assertEquals(GalleryActivity.class.getName(), opened.getComponent().getClassName());
        // setup() takes the activity through create, start and resume.
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class, opened).setup();

        SimplePlayer player = ViewerScreens.await("player on the page", () -> {
            MediaViewer page = ViewTrees.first(controller.get().getWindow().getDecorView(), MediaViewer.class);
            return page != null ? page.getPlayer() : null;
        });
        x exo = player.getExoPlayer();
        // the position moves once the stream has loaded through the session's authorized client (the server answers 401 without it)
        ViewerScreens.await("media playing", () -> exo.v() > 0);
        assertTrue("the tapped video starts on its own", player.isPlaying());

        // recreate destroys and rebuilds the activity as a configuration change does.
        controller.recreate();
        MediaViewer page = ViewerScreens.await("page after rotation",
                () -> ViewTrees.first(controller.get().getWindow().getDecorView(), MediaViewer.class));
        ViewerScreens.await("player on the new page", () -> page.getPlayer() != null);
        // assertSame checks identity, so an equal but new player would fail.
        assertSame(player, page.getPlayer());
        // The value read right after recreation is the baseline; the next wait passes only once it
        // grows beyond it.
        long position = exo.v();
        ViewerScreens.await("still playing", () -> exo.v() > position);
        assertTrue(player.isPlaying());
    }
}
