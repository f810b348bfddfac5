/*
 * Reports whether the pin feature is enabled by reading the SettingsManager flag on every call,
 * with no caching in this class.
 */
package com.ixlalor.mobile.security.code;

import com.ixlalor.mobile.usecases.security.EnabledCheck;
import com.ixlalor.mobile.managers.SettingsManager;

/**
 * Core checker for core settings for pin.
 */
public final class EnabledCheckImpl implements EnabledCheck {

    private final SettingsManager manager;

    public EnabledCheckImpl(SettingsManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean execute() {
        return manager.isEnabled();
    }
}
