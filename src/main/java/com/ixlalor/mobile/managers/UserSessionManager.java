/*
 * Contract for logging in and holding the current session, its user and offline mode. It also
 * creates sessions from credentials, with the user argument made optional through the nested
 * bridge class.
 */
package com.ixlalor.mobile.managers;

import com.ixlalor.mobile.common.user.UserCredentials;
import com.ixlalor.mobile.common.user.UserSession;
import com.ixlalor.pelteto.entities.User;

import sdk.core.client.api.auth.errors.CryptoException;
import sdk.core.client.api.auth.errors.KeyException;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public interface UserSessionManager {

    void login(UserCredentials credentials);

    UserSession getSession();

    void setSession(UserSession session);

    void setUser(User user);

    void setOffline(boolean offline);

    boolean isSessionValid();

    /**
     * Refreshing can fail in four ways, as crypto, key, I/O or hash-algorithm errors, and callers
     * must handle each.
     */
    void refreshSession() throws CryptoException, KeyException, IOException, NoSuchAlgorithmException;

    UserSession createUserSession(UserCredentials credentials, User user);

    final class UserSessionDefaults {
        public static UserSession createUserSession(UserSessionManager userSessionManager, UserCredentials userCredentials, User user, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createUserSession");
            }
            // Bit 2 of the mask i drops the user, so i = 2 creates a session from the credentials
            // with a null user. A non-null obj throws instead.
            return userSessionManager.createUserSession(userCredentials, (i & 2) != 0 ? null : user);
        }
    }


    /**
     * Holds one instance built eagerly when the class is first initialized, and the private
     * constructor prevents any other instances.
     */
    static final class SingletonHolder {
        static final SingletonHolder INSTANCE = new SingletonHolder();

        private SingletonHolder() {}
    }

    /**
     * As an interface field this is implicitly public, static and final. It is set when the
     * interface is initialized, and initialize reads SingletonHolder.INSTANCE, which forces that
     * holder class to initialize before true is stored.
     */
    boolean initialized = initialize();
    static boolean initialize() {
        SingletonHolder instance = SingletonHolder.INSTANCE;
        return true;
    }

}
