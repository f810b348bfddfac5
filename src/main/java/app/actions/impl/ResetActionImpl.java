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
        // Reset deletes the stored security code; it does not cancel authentication.
        this.manager.deleteSecurityCode();
    }

}
