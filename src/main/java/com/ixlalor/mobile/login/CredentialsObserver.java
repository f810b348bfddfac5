/*
 * Declares delivering the workspace, login and server host to a listener on request.
 */
package com.ixlalor.mobile.login;

public interface CredentialsObserver {

    void observe(CredentialsListener credentialsListener);

    interface CredentialsListener {

        void onCredentials(String workspace, String login, String serverHost);
    }
}
