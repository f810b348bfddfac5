/*
 * Reads the maximum pin attempts from the session user's configuration and hands that number to
 * the callback, walking configuration, secure-mobile section and options in turn.
 */
package com.ixlalor.mobile.security.code;

import com.ixlalor.mobile.usecases.security.AttemptsProvider;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.pelteto.entities.Configuration;
import com.ixlalor.pelteto.entities.SecureMobileConfiguration;
import com.ixlalor.pelteto.entities.User;

/**
 * Reads the max pin attempts from the current user's configuration.
 */
public final class AttemptsProviderImpl implements AttemptsProvider {

    private final UserSessionManager manager;

    public AttemptsProviderImpl(UserSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void fetchAttempts(AttemptsCallback callback) {
        User user = manager.getSession().getUser();
        // A missing user is treated as a broken precondition and throws, rather than quietly
        // skipping the callback.
        if (user == null) {
            throw new IllegalStateException("User == null");
        }
        Configuration configuration = user.configuration;
        // If the configuration, its secure-mobile section or its options is null, the method
        // returns without calling the callback, so callers must not wait on it.
        if (configuration != null) {
            SecureMobileConfiguration mobileConfiguration = configuration.secureMobile;
            if (mobileConfiguration != null) {
                SecureMobileConfiguration.SecureMobileOptions options = mobileConfiguration.options;
                if (options != null) {
                    callback.onAttempts(options.attempts);
                }
            }
        }
    }
}
