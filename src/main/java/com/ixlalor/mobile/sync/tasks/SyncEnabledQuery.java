package com.ixlalor.mobile.sync.tasks;

import e.b.m;

public interface SyncEnabledQuery {

    /**
     * Supplies the sync-enabled flag as an m.
     */
    m<Boolean> execute();

}
