/*
 * Answers ConnectedQuery by returning the ProgressNotifier's isHardwareDetected result directly,
 * so each call reflects the notifier's current answer.
 */
package app.actions.impl;

import app.actions.ConnectedQuery;
import com.ixlalor.mobile.managers.ProgressNotifier;

public final class ConnectedQueryImpl implements ConnectedQuery {

    private final ProgressNotifier manager;

    public ConnectedQueryImpl(ProgressNotifier manager) {
        this.manager = manager;
    }

    @Override
    public boolean execute() {
        return this.manager.isHardwareDetected();
    }

}
