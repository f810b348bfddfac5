package com.ixlalor.mobile.devsettings;

import com.ixlalor.mobile.login.CompletableAction;
import com.ixlalor.mobile.login.CredentialsObserver;
import com.ixlalor.mobile.login.LoginStateObserver;
import com.ixlalor.mobile.login.ToggleObserver;

/**
 * Factory contract for a login-state observer, a toggle observer, a credentials observer and a
 * refresher. ViewerModelsImpl builds a new one of each on every call.
 */
public interface ViewerModels {
    LoginStateObserver createLoginStateObserver();

    ToggleObserver createToggleObserver();

    CredentialsObserver createCredentialsObserver();

    CompletableAction createCompositeRefresher();
}
