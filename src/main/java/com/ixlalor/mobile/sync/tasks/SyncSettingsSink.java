package com.ixlalor.mobile.sync.tasks;

/**
 * Switches the background sync on or off.
 */
public interface SyncSettingsSink {
    void setSyncEnabled(boolean enabled);
}
