/*
 * Checks the session user against SecureMobile policy through checked exceptions. A missing or
 * disabled SecureMobile configuration raises SecureMobileDisabledException. A forced PIN while the
 * security code manager is off raises PinRequiredException. A normal return means both checks
 * passed.
 */
package com.ixlalor.mobile.usecase.policy.impl;

import com.ixlalor.pelteto.entities.SecureMobileConfiguration;
import com.ixlalor.pelteto.entities.User;

import com.ixlalor.mobile.usecase.policy.PolicyCheck;
import com.ixlalor.mobile.managers.UserSessionManager;

public final class SecureMobilePolicyCheck implements PolicyCheck {

    private final UserSessionManager sessionManager;

    public SecureMobilePolicyCheck(UserSessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public void execute() throws SecureMobileDisabledException, PinRequiredException {
        final User user = sessionManager.getSession().getUser();
        if (user == null) {
            throw new IllegalStateException("User == null");
        }
        // A null configuration counts the same as a null secureMobile, so both end in
        // SecureMobileDisabledException rather than the IllegalStateException that
        // Disallow3GCheckImpl throws.
        final SecureMobileConfiguration secureMobile = user.configuration != null ? user.configuration.secureMobile : null;
        if (secureMobile == null || !secureMobile.enabled) {
            throw new SecureMobileDisabledException();
        }

        if (secureMobile.options.pinForced && !sessionManager.getSession().getSecurityCodeManager().isEnabled())
            throw new PinRequiredException();
    }
}
