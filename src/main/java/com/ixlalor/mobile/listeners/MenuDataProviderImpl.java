/*
 * Creates menu collaborators from the session held by UserSessionManager, building a new object on
 * every call so each one sees the session as it is at that moment. Three getters need a logged-in
 * user and throw IllegalStateException without one. The two check getters read managers from the
 * session instead and have no user check.
 */
package com.ixlalor.mobile.listeners;

import app.actions.EnabledQuery;
import app.actions.impl.EnabledQueryImpl;
import com.ixlalor.mobile.managers.ProgressNotifier;
import com.ixlalor.mobile.managers.SettingsManager;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.mobile.usecase.policy.AllowedTabs;
import com.ixlalor.mobile.usecase.policy.ShareInfoLoader;
import com.ixlalor.mobile.usecase.policy.StorageLoader;
import com.ixlalor.mobile.usecase.policy.impl.AllowedTabsImpl;
import com.ixlalor.mobile.usecase.policy.impl.StorageLoaderImpl;
import com.ixlalor.mobile.usecase.policy.impl.UserDetailsProvider;
import com.ixlalor.mobile.usecases.security.EnabledCheck;
import com.ixlalor.mobile.security.code.EnabledCheckImpl;
import com.ixlalor.pelteto.entities.User;

public final class MenuDataProviderImpl implements MenuDataProvider {

  private final UserSessionManager userSessionManager;

  public MenuDataProviderImpl(final UserSessionManager userSessionManager) {
    this.userSessionManager = userSessionManager;
  }

  @Override
  public ShareInfoLoader getShareInfoLoader() {
    User user = this.userSessionManager.getSession().getUser();
    // Fails at once when no user is logged in. getAllowedTabs and getStorageLoader follow the same
    // rule.
    if (user == null) {
      throw new IllegalStateException("User == null");
    }
    return new UserDetailsProvider(user);
  }

  @Override
  public AllowedTabs getAllowedTabs() {
    User user = this.userSessionManager.getSession().getUser();
    if (user == null) {
      throw new IllegalStateException("User == null");
    }
    return new AllowedTabsImpl(user);
  }

  @Override
  public EnabledCheck getEnabledCheck() {
    // The security code manager is typed as SettingsManager here, and EnabledCheckImpl wraps it
    // for MenuPresenter's security code test.
    SettingsManager settingsManager = this.userSessionManager.getSession().getSecurityCodeManager();
    return new EnabledCheckImpl(settingsManager);
  }

  @Override
  public EnabledQuery getEnabledQuery() {

    // Backs the fingerprint test in MenuPresenter, which takes precedence over the security code
    // check.
    ProgressNotifier progressNotifier = this.userSessionManager.getSession().getSecurityFingerprintManager();
    return new EnabledQueryImpl(progressNotifier);
  }

  @Override
  public StorageLoader getStorageLoader() {
    User user = this.userSessionManager.getSession().getUser();
    if (user == null) {
      throw new IllegalStateException("User == null");
    }
    return new StorageLoaderImpl(user);
  }
}
