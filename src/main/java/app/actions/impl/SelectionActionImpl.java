/*
 * Implements SelectionAction by passing each submitted selection string to the ProgressNotifier's
 * storeSecurityCode, doing no null or empty checks itself.
 */
package app.actions.impl;

import app.actions.SelectionAction;
import com.ixlalor.mobile.managers.ProgressNotifier;

public final class SelectionActionImpl implements SelectionAction {

    private final ProgressNotifier manager;

    public SelectionActionImpl(ProgressNotifier manager) {
        this.manager = manager;
    }

    @Override
    public void submit(String selection) {
        this.manager.storeSecurityCode(selection);
    }

}
