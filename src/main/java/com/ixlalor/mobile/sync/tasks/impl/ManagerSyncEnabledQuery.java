/*
 * Answers the sync-enabled query with the selection manager's busy stream, unchanged, so whatever
 * the manager emits as busy is what subscribers read as the flag.
 */
package com.ixlalor.mobile.sync.tasks.impl;

import com.ixlalor.mobile.sync.tasks.SyncEnabledQuery;
import com.ixlalor.mobile.managers.SelectionManager;

import io.reactivex.Observable;

public final class ManagerSyncEnabledQuery implements SyncEnabledQuery {
    private final SelectionManager manager;

    @Override
    public Observable<Boolean> execute() {
        return this.manager.observeBusy();
    }

    public ManagerSyncEnabledQuery(SelectionManager manager) {
        this.manager = manager;
    }
}
