/*
 * Declares the screen-side callbacks the viewer drives, typed as the parameter of ViewerView's
 * Presenter. They cover loading and opening progress, cancel-and-finish, restricted access, two
 * out-of-space cases, download progress and failure, and opening either a local File or an Item
 * with its Preview.
 */
package com.ixlalor.mobile.ui.viewer;

import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.Preview;

import java.io.File;

public interface ViewerPresenter {
    void showLoading();

    void showCanceledAndFinish();

    void showRestrictedAccess();

    void hideOpeningProgress();

    void showNotEnoughSpaceToDownload();

    void showNotEnoughSpaceToOpen();

    void showViewerFrame();

    /**
     * Reports three counters, downloaded, total and buffered, on every update.
     */
    void updateProgress(long downloaded, long total, long buffered);

    void openFile(File file);

    void openItem(Item item, Preview preview);

    void onBackPressed();

    void showOpeningProgress();

    void showDownloadView();

    void showDownloadFailed();
}
