package com.ixlalor.mobile.usecase.policy;

/**
 * Declares a no-argument action; LogoutActionImpl calls unsubscribe on a UserRefreshHandler.
 */
public interface LogoutAction {

    void execute();
}
