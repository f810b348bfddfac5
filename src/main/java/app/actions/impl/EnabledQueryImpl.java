/*
 * Answers EnabledQuery by returning the ProgressNotifier's isEnabled result on every call; no
 * state is held besides the notifier.
 */
package app.actions.impl;

import app.actions.EnabledQuery;
import com.ixlalor.mobile.managers.ProgressNotifier;

public final class EnabledQueryImpl implements EnabledQuery {

    private final ProgressNotifier manager;

    public EnabledQueryImpl(ProgressNotifier manager) {
        this.manager = manager;
    }

    @Override
    public boolean execute() {
        return this.manager.isEnabled();
    }

}
