/*
 * Exposes the download state of one item's preview as the Observable from
 * DownloadManager2.observeDownload, so subscribers get whatever DownloadState updates the manager
 * emits for that item and preview pair.
 */
package com.ixlalor.mobile.actions.impl;

import com.ixlalor.mobile.items2.PreviewDataProvider;
import com.ixlalor.mobile.managers.DownloadManager2;
import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.Preview;
import io.reactivex.Observable;

public final class PreviewTaskSourceImpl implements PreviewDataProvider {

    private final DownloadManager2 transferManager;

    public PreviewTaskSourceImpl(DownloadManager2 transferManager) {
        this.transferManager = transferManager;
    }

    @Override
    public Observable<DownloadManager2.DownloadState> getPreviewData(Item item, Preview preview) {
        return transferManager.observeDownload(item, preview);
    }
}
