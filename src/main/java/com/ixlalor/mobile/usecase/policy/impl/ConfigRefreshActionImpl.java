/*
 * Starts the user refresh by calling subscribe on the injected UserRefreshHandler.
 * LogoutActionImpl calls unsubscribe, so logout only reaches this subscription when both share one
 * handler.
 */
package com.ixlalor.mobile.usecase.policy.impl;

import com.ixlalor.mobile.usecase.policy.ConfigRefreshAction;
import com.ixlalor.mobile.common.user.session.UserRefreshHandler;

public final class ConfigRefreshActionImpl implements ConfigRefreshAction {

    private final UserRefreshHandler refreshHandler;

    public ConfigRefreshActionImpl(UserRefreshHandler refreshHandler) {
        this.refreshHandler = refreshHandler;
    }

    @Override
    public void execute() {
        refreshHandler.subscribe();
    }
}
