/*
 * Answers StringQuery with the ProgressNotifier's getSecurityCode value, returned unmodified; the
 * class holds nothing but the notifier it was built with.
 */
package app.actions.impl;

import app.actions.StringQuery;
import com.ixlalor.mobile.managers.ProgressNotifier;

public final class StringQueryImpl implements StringQuery {

    private final ProgressNotifier manager;

    public StringQueryImpl(ProgressNotifier manager) {
        this.manager = manager;
    }

    @Override
    public String execute() {
        return this.manager.getSecurityCode();
    }

}
