/*
 * Returns the boolean stored under KEY_HAS_ACKNOWLEDGED_UPLOAD_WARNING, the same key that
 * UploadWarningWriterImpl.setSyncEnabled writes.
 */
package com.ixlalor.mobile.actions.impl;

import com.ixlalor.mobile.items2.ConnectionChecker;
import app.prefs.KeyValueStore;

public final class UploadWarningReaderImpl implements ConnectionChecker {

    private final KeyValueStore preferences;

    public UploadWarningReaderImpl(KeyValueStore prefs) {
        this.preferences = prefs;
    }

    @Override
    public boolean execute() {
        return preferences.getBoolean("KEY_HAS_ACKNOWLEDGED_UPLOAD_WARNING");
    }
}
