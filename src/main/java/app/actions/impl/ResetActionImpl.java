package app.actions.impl;

import app.actions.ResetAction;
import com.ixlalor.mobile.managers.ProgressNotifier;

public final class ResetActionImpl implements ResetAction {

    private final ProgressNotifier manager;

    public ResetActionImpl(ProgressNotifier manager) {
        this.manager = manager;
    }

    @Override
    public void execute() {
        // Reset pauses the manager here rather than dismissing it.
        this.manager.pause();
    }

}
