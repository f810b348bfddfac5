/*
 * Reads the connectivity-restriction acknowledgement flag from KeyValueStore.
 * AcknowledgedSetterImpl writes the same key, so the two key literals must stay identical.
 */
package com.ixlalor.mobile.usecase.policy.impl;

import com.ixlalor.mobile.usecase.policy.AcknowledgedCheck;
import app.prefs.KeyValueStore;

public final class AcknowledgedCheckImpl implements AcknowledgedCheck {

    private final KeyValueStore settings;

    public AcknowledgedCheckImpl(KeyValueStore settings) {
        this.settings = settings;
    }

    @Override
    public boolean execute() {
        return settings.getBoolean("KEY_HAS_ACKNOWLEDGED_CONNECTIVITY_RESTRICTION");
    }
}
