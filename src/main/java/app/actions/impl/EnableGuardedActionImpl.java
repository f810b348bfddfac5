package app.actions.impl;

import app.actions.EnableGuardedAction;
import com.ixlalor.mobile.managers.ProgressNotifier;

public final class EnableGuardedActionImpl implements EnableGuardedAction {

    private final ProgressNotifier manager;

    public EnableGuardedActionImpl(ProgressNotifier manager) {
        this.manager = manager;
    }

    @Override
    public void execute() {
        // When the manager is disabled this is a no-op, so resetAttempts() is never called.
        if (!this.manager.isEnabled()) {
            return;
        }
        this.manager.resetAttempts();
    }

}
