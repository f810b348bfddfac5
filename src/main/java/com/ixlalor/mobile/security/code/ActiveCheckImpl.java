/*
 * Answers the ActiveCheck predicate by asking the injected SettingsManager whether it has pending
 * changes; the manager reference is the only state kept.
 */
package com.ixlalor.mobile.security.code;

import com.ixlalor.mobile.usecases.security.ActiveCheck;
import com.ixlalor.mobile.managers.SettingsManager;

/**
 * Implementation delegate based on SettingsManager value.
 * @see SettingsManager#hasPendingChanges()
 */
public final class ActiveCheckImpl implements ActiveCheck {

    private final SettingsManager manager;

    public ActiveCheckImpl(SettingsManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean execute() {
        // Read afresh on each call, so the result follows any later change held by the manager.
        return manager.hasPendingChanges();
    }
}
