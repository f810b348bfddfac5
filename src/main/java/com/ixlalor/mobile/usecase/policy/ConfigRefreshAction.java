package com.ixlalor.mobile.usecase.policy;

/**
 * Declares a no-argument action; ConfigRefreshActionImpl calls subscribe on a UserRefreshHandler.
 */
public interface ConfigRefreshAction {

    void execute();
}
