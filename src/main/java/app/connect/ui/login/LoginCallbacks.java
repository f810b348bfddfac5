/*
 * Declares callbacks for loading state, an unknown-server error, web view teardown and the login
 * outcome: token, failure or cancellation.
 */
package app.connect.ui.login;

import com.ixlalor.netkit.net.oauth.OAuthToken;

public interface LoginCallbacks {
    void showLoading();

    void hideLoading();

    void showUnknownServerError();

    void destroyWebView();

    void onLoggedIn(OAuthToken token);

    void onLoginFailed(Throwable error);

    void onLoginCancelled();
}
