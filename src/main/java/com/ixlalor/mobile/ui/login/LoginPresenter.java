/*
 * Presenter for LoginView, covering sign-in state, a successful OAuth token with its provider and
 * account name, server and workspace errors, the recent server and workspace lists, and setters
 * for the server URL and workspace name.
 */
package com.ixlalor.mobile.ui.login;

import app.connect.ui.LoginSession;

import com.ixlalor.mobile.base.Presenter;
import com.ixlalor.netkit.net.oauth.OAuthToken;

import java.util.List;

public interface LoginPresenter extends Presenter<LoginView> {
    LoginSession getSignInState();

    void onLoginSucceeded(OAuthToken token, String providerId, String accountName);

    void showServerError(String errorMessage);

    void showWorkspaceError(String errorMessage);

    List<String> getRecentServers();

    List<String> getRecentWorkspaces();

    void setServerUrl(String url);

    void setWorkspaceName(String workspaceName);
}
