/*
 * Returns the disallow3GConnection option from the current session user's SecureMobile
 * configuration. The value is reached through a chain of user, configuration, secureMobile and
 * options. A null at any link ends in IllegalStateException instead of a boolean, so callers get
 * an answer only when all four are present.
 */
package com.ixlalor.mobile.usecase.policy.impl;

import com.ixlalor.pelteto.entities.Configuration;
import com.ixlalor.pelteto.entities.SecureMobileConfiguration;
import com.ixlalor.pelteto.entities.User;

import com.ixlalor.mobile.usecase.policy.Disallow3GCheck;
import com.ixlalor.mobile.managers.UserSessionManager;

public final class Disallow3GCheckImpl implements Disallow3GCheck {

    private final UserSessionManager sessionManager;

    public Disallow3GCheckImpl(UserSessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public boolean execute() {
        final User user = sessionManager.getSession().getUser();
        if (user == null) {
            throw new IllegalStateException("User == null");
        }
        final Configuration configuration = user.configuration;
        if (configuration != null) {
            final SecureMobileConfiguration secureMobile = configuration.secureMobile;
            if (secureMobile != null) {
                final SecureMobileConfiguration.SecureMobileOptions options = secureMobile.options;
                if (options != null) {
                    return options.disallow3GConnection;
                }
            } else {
                throw new IllegalStateException("SecureMobile configuration should not be null");
            }
        } else {
            throw new IllegalStateException("SecureMobile configuration should not be null");
        }
        // Reached only when options is null, because every other branch returns or throws. The
        // message matches the null-configuration cases, so the message alone does not show which
        // link was absent.
        throw new IllegalStateException("SecureMobile configuration should not be null");
    }
}
