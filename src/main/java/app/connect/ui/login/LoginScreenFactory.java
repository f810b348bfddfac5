/*
 * Declares factory methods returning a token requester and a joiner.
 */
package app.connect.ui.login;

import app.connect.domain.Joiner;
import app.connect.domain.TokenRequester;

public interface LoginScreenFactory {



    TokenRequester newLoginAction();

    Joiner newTokenAction();
}
