/*
 * Answers ReadyQuery with the ProgressNotifier's isKeyMissing result exactly as returned, read
 * anew on every call.
 */
package app.actions.impl;

import app.actions.ReadyQuery;
import com.ixlalor.mobile.managers.ProgressNotifier;

public final class ReadyQueryImpl implements ReadyQuery {

    private final ProgressNotifier manager;

    public ReadyQueryImpl(ProgressNotifier manager) {
        this.manager = manager;
    }

    @Override
    public boolean execute() {
        return this.manager.isKeyMissing();
    }

}
