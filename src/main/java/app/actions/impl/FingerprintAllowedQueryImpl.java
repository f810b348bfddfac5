/*
 * Decides whether fingerprint authentication is permitted for the session user by walking
 * configuration, secure-mobile settings and options in turn. A missing user is an error, while any
 * missing link further down yields false.
 */
package app.actions.impl;

import app.actions.FingerprintAllowedQuery;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.pelteto.entities.Configuration;
import com.ixlalor.pelteto.entities.SecureMobileConfiguration;
import com.ixlalor.pelteto.entities.User;

public final class FingerprintAllowedQueryImpl implements FingerprintAllowedQuery {

    private final UserSessionManager userManager;

    public FingerprintAllowedQueryImpl(UserSessionManager userManager) {
        this.userManager = userManager;
    }

    @Override
    public boolean execute() {
        User user = this.userManager.getSession().getUser();
        // A null user throws IllegalStateException rather than returning false, so callers must
        // only query when the session holds a user.
        if (user == null) {
            throw new IllegalStateException("User == null");
        }
        Configuration configuration = user.configuration;
        if (configuration != null) {
            SecureMobileConfiguration secureMobile = configuration.secureMobile;
            if (secureMobile != null) {
                SecureMobileConfiguration.SecureMobileOptions options = secureMobile.options;
                // True needs every level non-null and the flag set; options present with the flag
                // false fall through to false.
                if (options != null && options.allowFingerprintAuthentication) {
                    return true;
                }
            }
        }
        return false;
    }

}
