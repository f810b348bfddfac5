package com.ixlalor.mobile.login.impl;

import com.ixlalor.mobile.managers.PreviewStorage;
import com.ixlalor.mobile.login.LoginStateObserver;

public final class LoginStateObserverImpl implements LoginStateObserver {

    private final PreviewStorage previewStorage;

    public LoginStateObserverImpl(PreviewStorage previewStorage) {
        this.previewStorage = previewStorage;
    }

    @Override
    public void observe(LoginStateListener loginStateListener) {
        // Answers once, synchronously: wiping and recreating the CACHE folder counts as logged in
        // when it succeeds, anything else as logged out.
        if (previewStorage.recreateCacheDirectory()) {
            loginStateListener.onLoggedIn();
        } else {
            loginStateListener.onLoggedOut();
        }
    }
}
