/*
 * Reads the current session and hands its workspace, a resolved login and its server host to the
 * listener in one synchronous call.
 */
package com.ixlalor.mobile.login.impl;

import com.ixlalor.mobile.common.user.UserSession;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.mobile.login.CredentialsObserver;
import com.ixlalor.pelteto.entities.Credentials;
import com.ixlalor.pelteto.entities.User;

public final class CredentialsObserverImpl implements CredentialsObserver {

    private final UserSessionManager userManager;

    public CredentialsObserverImpl(UserSessionManager userManager) {
        this.userManager = userManager;
    }

    @Override
    public void observe(CredentialsListener credentialsListener) {
        // The results of getSession() and getUserCredentials() are dereferenced directly, so both
        // must be non-null.
        final UserSession session = userManager.getSession();
        final String workspace = session.getUserCredentials().getWorkspace();
        final User user = session.getUser();
        final String login;
        if (user != null) {
            Credentials credentials = user.credentials;
            if (credentials != null) {
                // The login resolves to credentials.login when set, else to user.login. Example:
                // credentials with a null login fall back to user.login, and a null user gives a
                // null login.
                login = credentials.login != null ? credentials.login : user.login;
            } else {
                login = user.login;
            }
        } else {
            login = null;
        }

        credentialsListener.onCredentials(workspace, login, session.getUserCredentials().getServerHost());
    }
}
