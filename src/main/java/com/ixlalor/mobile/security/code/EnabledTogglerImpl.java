/*
 * Writes the enabled flag to SettingsManager and then reports the requested value to the callback
 * on the same thread.
 */
package com.ixlalor.mobile.security.code;

import com.ixlalor.mobile.usecases.security.EnabledToggler;
import com.ixlalor.mobile.managers.SettingsManager;

/**
 * Enabled state handler.
 * @see SettingsManager#setEnabled(boolean)
 */
public final class EnabledTogglerImpl implements EnabledToggler {

    private final SettingsManager manager;

    public EnabledTogglerImpl(SettingsManager manager) {
        this.manager = manager;
    }

    @Override
    public void setEnabledAndNotify(boolean enable, EnabledCallback callback) {
        // Stored before notifying, so a callback that reads the setting back sees the new value.
        manager.setEnabled(enable);
        callback.onEnabledChanged(enable);
    }
}
