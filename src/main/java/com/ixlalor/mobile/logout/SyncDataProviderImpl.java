/*
 * Supplies the logout manager, backed by the user session manager.
 */
package com.ixlalor.mobile.logout;

import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.mobile.usecases.common.BooleanCallback;
import com.ixlalor.mobile.logout.impl.LogoutManager;

public final class SyncDataProviderImpl implements SyncDataProvider {

  private final UserSessionManager userSessionManager;

  public SyncDataProviderImpl(final UserSessionManager userSessionManager) {
    this.userSessionManager = userSessionManager;
  }

  @Override
  public BooleanCallback getLogoutManager() {
    // A new LogoutManager is built on each call over the shared session manager, and nothing is
    // cached.
    return  new LogoutManager(userSessionManager);
  }

}
