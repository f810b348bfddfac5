/*
 * Answers the restricted check with UserSessionManager.isSessionValid(), so a valid session gives
 * true. No policy or configuration value is consulted.
 */
package com.ixlalor.mobile.usecase.policy.impl;

import com.ixlalor.mobile.usecase.policy.RestrictedCheck;
import com.ixlalor.mobile.managers.UserSessionManager;

public final class RestrictedCheckImpl implements RestrictedCheck {

    private final UserSessionManager sessionManager;

    public RestrictedCheckImpl(UserSessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public boolean execute() {
        return sessionManager.isSessionValid();
    }
}
