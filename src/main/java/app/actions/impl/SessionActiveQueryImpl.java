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
        // True when fingerprint hardware is present and a fingerprint is enrolled.
        return this.manager.isFingerprintUsable();
    }

}
