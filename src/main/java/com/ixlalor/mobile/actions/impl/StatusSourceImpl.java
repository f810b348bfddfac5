/*
 * Returns UploadManager.observeState unchanged so callers can follow the UploadState stream, and
 * it takes no input and adds no mapping or buffering.
 */
package com.ixlalor.mobile.actions.impl;

import com.ixlalor.mobile.items2.ItemStatusProvider;
import com.ixlalor.mobile.managers.UploadManager;
import io.reactivex.Observable;

public final class StatusSourceImpl implements ItemStatusProvider {

    private final UploadManager uploadManager;

    public StatusSourceImpl(UploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }

    @Override
    public Observable<UploadManager.UploadState> execute() {
        return uploadManager.observeState();
    }
}
