/*
 * Stateless helper, where a session without a user fails with an exception instead of yielding a
 * key.
 */
package com.ixlalor.mobile.managers;

import com.ixlalor.mobile.common.user.UserSession;
import com.ixlalor.mobile.util.HashKt;
import com.ixlalor.pelteto.entities.User;

import java.security.NoSuchAlgorithmException;

/**
 * Builds a hashed key from the session's login, workspace and server host.
 */
public final class SessionKeys {

    /**
     * Joins login, workspace and server host with '@', so login ann, workspace w1 and host host1
     * give the text ann@w1@host1. That text is passed to HashKt.sha1 and the result to
     * HashKt.toHex. A null user throws IllegalStateException before any hashing.
     */
    public static final String buildSessionKey(UserSession session) throws NoSuchAlgorithmException {
        if (session.getUser() == null)
            throw new IllegalStateException("User cant be null");
        StringBuilder sb = new StringBuilder();
        User user = session.getUser();
        return HashKt.toHex(HashKt.sha1(sb.append(user != null ? user.login : null).append('@').append(session.getUserCredentials().getWorkspace()).append('@').append(session.getUserCredentials().getServerHost()).toString()));
    }

}
