/*
 * Declares a login screen that attaches LoginCallbacks and shows a server URL with a login.
 */
package app.connect.ui.login;

import app.connect.ui.base.BaseView;

public interface LoginScreen extends BaseView<LoginCallbacks> {
    void showCredentials(String serverUrl, String login);
}
