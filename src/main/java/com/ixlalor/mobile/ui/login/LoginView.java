package com.ixlalor.mobile.ui.login;

import app.core.ui.LifecycleView;

/**
 * Lifecycle comes from LifecycleView; clearing, progress and failure display come from here.
 */
public interface LoginView extends LifecycleView {
    public void clear();

    void showWorkspaceScreen();

    void showLoginFailed();

    void showLoginProgress();
}
