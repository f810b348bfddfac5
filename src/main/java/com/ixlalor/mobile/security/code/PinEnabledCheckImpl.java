/*
 * Reports the pin state from the current session's key guard, treating a locked key guard as an
 * enabled pin; each call reads the session afresh.
 */
package com.ixlalor.mobile.security.code;

import com.ixlalor.mobile.usecases.security.PinEnabledCheck;
import com.ixlalor.mobile.managers.UserSessionManager;

public final class PinEnabledCheckImpl implements PinEnabledCheck {

    private final UserSessionManager manager;

    public PinEnabledCheckImpl(UserSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean execute() {
        return manager.getSession().getKeyGuard().isLocked();
    }
}
