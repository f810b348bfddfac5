/*
 * Stores the enabled flag under KEY_HAS_ACKNOWLEDGED_UPLOAD_WARNING, the key that
 * UploadWarningReaderImpl.execute reads back, so the two share one preference.
 */
package com.ixlalor.mobile.actions.impl;

import com.ixlalor.mobile.items2.SyncToggler;
import app.prefs.KeyValueStore;

public final class UploadWarningWriterImpl implements SyncToggler {

    private final KeyValueStore preferences;

    public UploadWarningWriterImpl(KeyValueStore prefs) {
        this.preferences = prefs;
    }

    @Override
    public void setSyncEnabled(boolean enabled) {
        preferences.putBoolean("KEY_HAS_ACKNOWLEDGED_UPLOAD_WARNING", enabled);
    }
}
