/*
 * Creates new login actions on each call, with return types narrowed to the concrete classes. The
 * token fetcher shares the single RemoteAuth passed in, while the code extractor is built without
 * dependencies.
 */
package app.connect.ui.login;

import app.auth.RemoteAuth;
import app.auth.oauth.AuthCodeExtractor;
import app.auth.oauth.OAuthTokenFetcher;

public final class LoginScreenFactoryImpl implements LoginScreenFactory {

    private final RemoteAuth remoteAuth;

    public LoginScreenFactoryImpl(RemoteAuth remoteAuth) {
        this.remoteAuth = remoteAuth;
    }

    @Override
    public OAuthTokenFetcher newLoginAction() {
        return new OAuthTokenFetcher(remoteAuth);
    }

    @Override
    public AuthCodeExtractor newTokenAction() {
        return new AuthCodeExtractor();
    }
}
