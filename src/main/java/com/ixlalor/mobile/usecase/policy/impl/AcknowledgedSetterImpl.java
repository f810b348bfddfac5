/*
 * Writes the acknowledgement flag to KeyValueStore under the key that AcknowledgedCheckImpl reads.
 * Renaming the literal in only one class would stop the check from seeing stored values.
 */
package com.ixlalor.mobile.usecase.policy.impl;

import com.ixlalor.mobile.usecase.policy.AcknowledgedSetter;
import app.prefs.KeyValueStore;

public final class AcknowledgedSetterImpl implements AcknowledgedSetter {

    private final KeyValueStore settings;

    public AcknowledgedSetterImpl(KeyValueStore settings) {
        this.settings = settings;
    }

    @Override
    public void setAcknowledged(boolean acknowledged) {
        settings.putBoolean("KEY_HAS_ACKNOWLEDGED_CONNECTIVITY_RESTRICTION", acknowledged);
    }
}
