/*
 * Adapts CleanupAction to a ProgressNotifier: each execute call forwards to cancelAuthentication,
 * with no checks of its own.
 */
package app.actions.impl;

import app.actions.CleanupAction;
import com.ixlalor.mobile.managers.ProgressNotifier;

public final class CleanupActionImpl implements CleanupAction {

    private final ProgressNotifier manager;

    public CleanupActionImpl(ProgressNotifier manager) {
        this.manager = manager;
    }

    @Override
    public void execute() {
        this.manager.cancelAuthentication();
    }

}
