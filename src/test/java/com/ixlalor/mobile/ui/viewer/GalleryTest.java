package com.ixlalor.mobile.ui.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.ViewTrees;
import com.ixlalor.mobile.ui.viewer.gallery.GalleryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StandInServer;

/** Job 3: an image tapped in the Files tab opens in the gallery with its preview. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private StandInServer server;

    @Before
    public void signIn() throws Exception {
        // Glide keeps one instance per process, wired to the application of the test that made it first
        Glide.tearDown();
        server = ViewerScreens.signIn();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void imageOpensInTheGalleryWithItsPreview() {
        Intent opened = ViewerScreens.tapInFiles("Photos", "sunset.png");
        assertEquals(GalleryActivity.class.getName(), opened.getComponent().getClassName());

        GalleryActivity gallery = ViewerScreens.follow(opened, GalleryActivity.class);
        ViewerScreens.await("title", () -> "sunset.png".equals(String.valueOf(gallery.getTitle())));
        // the pager holds the folder's two pictures, to swipe through
        assertEquals(2, ViewTrees.first(gallery.getWindow().getDecorView(), ViewPager.class).getAdapter().getCount());
        PhotoView photo = ViewerScreens.await("photo page", () -> ViewTrees.first(gallery.getWindow().getDecorView(), PhotoView.class));
        View page = (View) photo.getParent();
        ImageView placeholder = page.findViewById(R.id.placeholder);
        ViewerScreens.await("preview shown", () -> placeholder.getVisibility() == View.GONE && photo.getDrawable() != null);
        assertNotNull(photo.getDrawable());
    }
}
