package com.ixlalor.mobile.login.impl;

import com.ixlalor.mobile.managers.PreviewStorage;
import com.ixlalor.mobile.login.ToggleObserver;

public final class ToggleObserverImpl implements ToggleObserver {

    private final PreviewStorage previewStorage;

    public ToggleObserverImpl(PreviewStorage previewStorage) {
        this.previewStorage = previewStorage;
    }

    @Override
    public void observe(ToggleListener toggleListener) {
        // Wipes and recreates the FILES folder: success reports off and failure reports on, once
        // and synchronously.
        if (previewStorage.recreateFilesDirectory()) {
            toggleListener.onOff();
        } else {
            toggleListener.onOn();
        }
    }
}
