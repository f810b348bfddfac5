package com.ixlalor.mobile.ui.login;

/**
 * Progress comes from the login activity; clearing, progress and failure display come from here.
 */
public interface LoginView {
    public void clear();

    void showWorkspaceScreen();

    void showLoginFailed();

    void showLoginProgress();

    void showProgress();

    void hideProgress();
}
