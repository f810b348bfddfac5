/*
 * Returns UploadManager.observeUploads as is, which is an Observable of maps from string keys to
 * per-entry Observable<Float> progress streams, and each inner stream must be subscribed to
 * separately.
 */
package com.ixlalor.mobile.actions.impl;

import com.ixlalor.mobile.items2.UploadProgressProvider;
import com.ixlalor.mobile.managers.UploadManager;
import io.reactivex.Observable;

import java.util.Map;

public final class ProgressMapProviderImpl implements UploadProgressProvider {

    private final UploadManager uploadManager;

    public ProgressMapProviderImpl(UploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }

    @Override
    public Observable<Map<String, Observable<Float>>> execute() {
        return uploadManager.observeUploads();
    }
}
