/*
 * Clears the pin settings held by SettingsManager and signals completion synchronously; the
 * callback runs only if reset returns normally.
 */
package com.ixlalor.mobile.security.code;

import com.ixlalor.mobile.usecases.security.PinResetter;
import com.ixlalor.mobile.managers.SettingsManager;

/**
 * Resets the settings through SettingsManager, then notifies the callback.
 */
public final class PinResetterImpl implements PinResetter {

    private final SettingsManager manager;

    public PinResetterImpl(SettingsManager manager) {
        this.manager = manager;
    }

    @Override
    public void reset(PinResetCallback callback) {
        // Reset runs first so the callback observes the cleared settings.
        manager.reset();
        callback.onReset();
    }
}
