package app.actions.impl;

import app.actions.StateRefresher;
import com.ixlalor.mobile.managers.ProgressNotifier;

public final class StateRefresherImpl implements StateRefresher {

    private final ProgressNotifier manager;

    public StateRefresherImpl(ProgressNotifier manager) {
        this.manager = manager;
    }

    @Override
    public void register(final StateRefresher.Completion completion) {
        // countFailedAttempt() runs first. The completion fires only if the manager is locked out
        // afterwards; otherwise it is never called.
        this.manager.countFailedAttempt();
        if (this.manager.isLockedOut()) {
            completion.onComplete();
        }
    }

}
