package app.connect.ui;

import app.core.ui.LifecycleView;

public interface LoginView extends LifecycleView {
    /**
     * Shows the server and login; resume and pause come from LifecycleView.
     */
    void showLogin(String server, String login);

    void hideLogin();
}
