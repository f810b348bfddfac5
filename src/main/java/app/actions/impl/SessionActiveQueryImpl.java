package app.actions.impl;

import app.actions.SessionActiveQuery;
import com.ixlalor.mobile.managers.ProgressNotifier;

public final class SessionActiveQueryImpl implements SessionActiveQuery {

    private final ProgressNotifier manager;

    public SessionActiveQueryImpl(ProgressNotifier manager) {
        this.manager = manager;
    }

    @Override
    public boolean execute() {
        // The result is the manager's cancelled flag, returned as it stands.
        return this.manager.isCancelled();
    }

}
