package com.ixlalor.mobile.logout;

import com.ixlalor.mobile.usecases.common.BooleanCallback;

/**
 * Supplies the logout manager that the presenter calls with the chosen state.
 */
public interface SyncDataProvider {

  BooleanCallback getLogoutManager();

}
