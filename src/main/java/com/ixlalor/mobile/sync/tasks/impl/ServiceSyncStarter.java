/*
 * Starts sync by passing the held context and the given item ids to SyncService's companion
 * addItems, with no checks of its own.
 */
package com.ixlalor.mobile.sync.tasks.impl;

import android.content.Context;

import com.ixlalor.mobile.sync.tasks.SyncStarter;
import com.ixlalor.mobile.sync.SyncService;

import java.util.Set;

public final class ServiceSyncStarter implements SyncStarter {
    private final Context context;

    public ServiceSyncStarter(Context context) {
        this.context = context;
    }

    @Override
    public void startSync(Set<String> itemIds) {
        SyncService.Companion.addItems(this.context, itemIds);
    }
}
