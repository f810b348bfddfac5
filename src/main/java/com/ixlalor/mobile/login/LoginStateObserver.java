/*
 * Declares reporting a logged-in or logged-out state to a listener.
 */
package com.ixlalor.mobile.login;

public interface LoginStateObserver {

    void observe(LoginStateListener loginStateListener);

    interface LoginStateListener {

        void onLoggedOut();

        void onLoggedIn();
    }
}
