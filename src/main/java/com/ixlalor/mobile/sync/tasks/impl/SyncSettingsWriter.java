/*
 * Applies the sync-enabled setting by calling startSyncIfAllowed with the held context and the
 * flag, leaving that helper to decide what happens for either value.
 */
package com.ixlalor.mobile.sync.tasks.impl;

import android.content.Context;

import com.ixlalor.mobile.sync.tasks.SyncSettingsSink;
import com.ixlalor.mobile.util.AndroidUtilsKt;

public final class SyncSettingsWriter implements SyncSettingsSink {

    private final Context context;

    @Override
    public void setSyncEnabled(boolean enabled) {
        AndroidUtilsKt.startSyncIfAllowed(this.context, enabled);
    }

    public SyncSettingsWriter(Context context) {
        this.context = context;
    }
}
