package com.ixlalor.mobile.login.impl;

import com.ixlalor.mobile.managers.PreviewStorage;
import com.ixlalor.mobile.login.LoginStateObserver;

public final class LoginStateObserverImpl implements LoginStateObserver {

    private final PreviewStorage sessionManager;

    public LoginStateObserverImpl(PreviewStorage sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public void observe(LoginStateListener loginStateListener) {
        // Answers once, synchronously: a ready storage counts as logged in, anything else as
        // logged out.
        if (sessionManager.isReady()) {
            loginStateListener.onLoggedIn();
        } else {
            loginStateListener.onLoggedOut();
        }
    }
}
