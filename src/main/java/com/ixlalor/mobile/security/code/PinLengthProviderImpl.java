/*
 * Fetches the pin length from the session user's configuration and passes it to the callback,
 * following the same null-guarded path as the attempts provider.
 */
package com.ixlalor.mobile.security.code;

import com.ixlalor.mobile.usecases.security.PinLengthProvider;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.pelteto.entities.Configuration;
import com.ixlalor.pelteto.entities.SecureMobileConfiguration;
import com.ixlalor.pelteto.entities.User;

public final class PinLengthProviderImpl implements PinLengthProvider {

    private final UserSessionManager manager;

    public PinLengthProviderImpl(UserSessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void fetchPinLength(PinLengthCallback callback) {
        User user = manager.getSession().getUser();
        // No user means the session is not usable, so this throws instead of returning silently.
        if (user == null) {
            throw new IllegalStateException("User == null");
        }
        Configuration configuration = user.configuration;
        if (configuration != null) {
            SecureMobileConfiguration mobileConfiguration = configuration.secureMobile;
            if (mobileConfiguration != null) {
                SecureMobileConfiguration.SecureMobileOptions options = mobileConfiguration.options;
                if (options != null) {
                    // Reached only when configuration, secure-mobile section and options are all
                    // non-null; otherwise the callback is never invoked.
                    callback.onPinLength(options.pinLength);
                }
            }
        }
    }
}
