/*
 * Creates a new action object on every call, returning concrete types that narrow the interface's
 * return types. The observer keeps the shared session. The URL builder instead receives the
 * session's HTTPS flag, client id and redirect URL as read at that moment.
 */
package app.connect.ui;

import app.auth.oauth.AuthorizeUrlBuilder;
import app.auth.oauth.RandomStateGenerator;
import app.auth.oauth.StatusObserverImpl;

public final class ScreenFactoryImpl implements ScreenFactory {
    private final LoginSession state;

    public ScreenFactoryImpl(LoginSession state) {
        this.state = state;
    }


    @Override
    public StatusObserverImpl newFormAction() {
        return new StatusObserverImpl(state);
    }

    @Override
    public RandomStateGenerator newSearchAction() {
        return new RandomStateGenerator();
    }

    @Override
    public AuthorizeUrlBuilder newServerAction() {
        return new AuthorizeUrlBuilder(state.getUseHttps(), state.getOAuthClientId(), state.getRedirectUrl());
    }
}
