/*
 * Returns DownloadManager2.observeProgress unchanged as an Observable of maps from string keys to
 * Observable<Float> progress streams, the download-side counterpart of ProgressMapProviderImpl.
 */
package com.ixlalor.mobile.actions.impl;

import com.ixlalor.mobile.items2.DownloadProgressProvider;
import com.ixlalor.mobile.managers.DownloadManager2;
import io.reactivex.Observable;

import java.util.Map;

public final class TransferProgressSourceImpl implements DownloadProgressProvider {

    private final DownloadManager2 transferManager;

    public TransferProgressSourceImpl(DownloadManager2 transferManager) {
        this.transferManager = transferManager;
    }

    @Override
    public Observable<Map<String, Observable<Float>>> execute() {
        return transferManager.observeProgress();
    }
}
