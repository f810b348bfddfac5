/*
 * Answers LockedQuery from the ProgressNotifier's isLockedOut result, read fresh on each call
 * since the class keeps no state beyond the notifier.
 */
package app.actions.impl;

import app.actions.LockedQuery;
import com.ixlalor.mobile.managers.ProgressNotifier;

public final class LockedQueryImpl implements LockedQuery {

    private final ProgressNotifier manager;

    public LockedQueryImpl(ProgressNotifier manager) {
        this.manager = manager;
    }

    @Override
    public boolean execute() {
        return this.manager.isLockedOut();
    }

}
