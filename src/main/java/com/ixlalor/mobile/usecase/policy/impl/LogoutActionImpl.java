/*
 * Its execute only calls unsubscribe on the injected UserRefreshHandler, which reverses
 * ConfigRefreshActionImpl. No session or stored settings are cleared here.
 */
package com.ixlalor.mobile.usecase.policy.impl;

import com.ixlalor.mobile.usecase.policy.LogoutAction;
import com.ixlalor.mobile.common.user.session.UserRefreshHandler;

public final class LogoutActionImpl implements LogoutAction {

    private final UserRefreshHandler refreshHandler;

    public LogoutActionImpl(UserRefreshHandler refreshHandler) {
        this.refreshHandler = refreshHandler;
    }

    @Override
    public void execute() {
        refreshHandler.unsubscribe();
    }
}
