package com.ixlalor.mobile.sync.actions;

import io.reactivex.Observable;

public interface FlagQuery {

    /**
     * Supplies a boolean flag as an Observable for callers to observe.
     */
    Observable<Boolean> execute();

}
