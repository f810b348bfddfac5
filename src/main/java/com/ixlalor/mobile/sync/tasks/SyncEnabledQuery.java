package com.ixlalor.mobile.sync.tasks;

import io.reactivex.Observable;

public interface SyncEnabledQuery {

    /**
     * Supplies the sync-enabled flag as an Observable.
     */
    Observable<Boolean> execute();

}
