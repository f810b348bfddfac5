package com.ixlalor.mobile.login.impl;

import com.ixlalor.mobile.managers.PreviewStorage;
import com.ixlalor.mobile.login.ToggleObserver;

public final class ToggleObserverImpl implements ToggleObserver {

    private final PreviewStorage settingsManager;

    public ToggleObserverImpl(PreviewStorage settingsManager) {
        this.settingsManager = settingsManager;
    }

    @Override
    public void observe(ToggleListener toggleListener) {
        // Inverted mapping: writable storage reports off and non-writable storage reports on, once
        // and synchronously.
        if (settingsManager.isWritable()) {
            toggleListener.onOff();
        } else {
            toggleListener.onOn();
        }
    }
}
