/*
 * Declares the viewer presenter API, typed as Presenter<ViewerPresenter>. It can show an item with
 * its preview, react to a loaded preview, show a preview URL, or show the empty state, and its
 * defaults class forwards onStart and onStop to Presenter.BaseViewDefaults.
 */
package com.ixlalor.mobile.ui.viewer;

import com.ixlalor.mobile.base.Presenter;
import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.Preview;

public interface ViewerView extends Presenter<ViewerPresenter> {

    void showItem(Item item, Preview preview);

    void onPreviewLoaded(Item item, Preview preview, boolean flag);

    void showPreviewUrl(String url, Preview preview, boolean flag);

    void showEmpty();

    public final static class ViewerViewDefaults {
        public static void onStart(ViewerView view) {
            Presenter.BaseViewDefaults.onStart(view);
        }

        public static void onStop(ViewerView view) {
            Presenter.BaseViewDefaults.onStop(view);
        }
    }
}
