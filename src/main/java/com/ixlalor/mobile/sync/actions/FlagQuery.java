package com.ixlalor.mobile.sync.actions;

import e.b.m;

public interface FlagQuery {

    /**
     * Supplies a boolean flag as an m for callers to observe.
     */
    m<Boolean> execute();

}
