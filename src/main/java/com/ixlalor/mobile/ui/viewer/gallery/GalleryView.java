/*
 * Gallery presenter surface, typed Presenter<GalleryItemsView>, with title display and detaching.
 * It overrides init as a default method forwarding to Presenter.BaseViewDefaults, and its defaults
 * class does the same for onStart and onStop.
 */
package com.ixlalor.mobile.ui.viewer.gallery;

import com.ixlalor.mobile.base.Presenter;

public interface GalleryView extends Presenter<GalleryItemsView> {

    void showTitle(String title);

    void detachView();

    @Override
    default void init() {
        Presenter.BaseViewDefaults.init(this);
    }

    public final static class GalleryViewDefaults {
        public static void onStart(GalleryView view) {
            Presenter.BaseViewDefaults.onStart(view);
        }

        public static void onStop(GalleryView view) {
            Presenter.BaseViewDefaults.onStop(view);
        }
    }
}
