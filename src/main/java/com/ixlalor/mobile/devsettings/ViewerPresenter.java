package com.ixlalor.mobile.devsettings;

import com.ixlalor.mobile.base.Presenter;

/**
 * Adds file, comments, versions and close commands to a presenter bound to ViewerView.
 * ViewerPresenterKt's onStop and destroy forward to BaseViewDefaults, whose bodies are empty, so
 * calling them does nothing.
 */
public interface ViewerPresenter extends Presenter<ViewerView> {
    void onOpenFile();

    void onOpenComments();

    void onOpenVersions();

    void onClose();

    final class ViewerPresenterKt {
        public static void onStop(ViewerPresenter viewerPresenter) {
            Presenter.BaseViewDefaults.onStop(viewerPresenter);
        }

        public static void destroy(ViewerPresenter viewerPresenter) {
            Presenter.BaseViewDefaults.destroy(viewerPresenter);
        }
    }
}
