/*
 * Builds the unlock screen's use cases from three managers given at construction. Every getter
 * constructs a new object on each call, so the provider caches nothing and two calls return
 * distinct instances.
 */
package app.fingerprint.unlock;

import com.ixlalor.mobile.managers.ProgressNotifier;
import com.ixlalor.mobile.managers.SettingsManager;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.mobile.usecases.security.ModeSetter;
import com.ixlalor.mobile.security.code.SecurityToggleImpl;

import app.actions.SessionActiveQuery;
import app.actions.LockedQuery;
import app.actions.EnabledQuery;
import app.actions.ReadyQuery;
import app.actions.ListenerRegistrar;
import app.actions.EnableGuardedAction;
import app.actions.StringQuery;
import app.actions.impl.CleanupActionImpl;
import app.actions.impl.EnableGuardedActionImpl;
import app.actions.impl.EnabledQueryImpl;
import app.actions.impl.FingerprintAllowedQueryImpl;
import app.actions.impl.ListenerRegistrarImpl;
import app.actions.impl.LockedQueryImpl;
import app.actions.impl.ReadyQueryImpl;
import app.actions.impl.ResetActionImpl;
import app.actions.impl.SessionActiveQueryImpl;
import app.actions.impl.StateRefresherImpl;
import app.actions.impl.StringQueryImpl;

/**
 * Default implementation for the use case provider.
 */
public final class UseCaseProviderImpl implements UseCaseProvider {

  /**
   * Used only to build the fingerprint-allowed query.
   */
  private final UserSessionManager dataManager;
  /**
   * Used only to build the security toggle returned by getSecurityToggle.
   */
  private final SettingsManager settingsManager;
  /**
   * Every other use case, from the enabled query to the session-active query, is built on this one
   * notifier instance.
   */
  private final ProgressNotifier manager;

  public UseCaseProviderImpl(UserSessionManager dataManager, SettingsManager settingsManager,
      ProgressNotifier manager) {
    // Stores the three managers as given, with no null checks.
    this.dataManager = dataManager;
    this.settingsManager = settingsManager;
    this.manager = manager;
  }

  @Override
  public EnabledQuery getEnabledQuery() {
    // Built the same way as the setup provider's enabled query, so both screens read enablement
    // through the notifier they are given.
    return new EnabledQueryImpl(manager);
  }

  @Override
  public app.actions.FingerprintAllowedQuery getFingerprintAllowedQuery() {
    return new FingerprintAllowedQueryImpl(dataManager);
  }

  @Override
  public ListenerRegistrar getListenerRegistrar() {
    return new ListenerRegistrarImpl(manager);
  }

  @Override
  public EnableGuardedAction getEnableGuardedAction() {
    return new EnableGuardedActionImpl(manager);
  }

  @Override
  public app.actions.CleanupAction getCleanupAction() {
    return new CleanupActionImpl(manager);
  }

  @Override
  public app.actions.ResetAction getResetAction() {
    return new ResetActionImpl(manager);
  }

  @Override
  public ModeSetter getSecurityToggle() {
    // The only getter whose product comes from the security code package rather than from the
    // app's action implementations.
    return new SecurityToggleImpl(settingsManager);
  }

  @Override
  public LockedQuery getLockedQuery() {
    return new LockedQueryImpl(manager);
  }

  @Override
  public app.actions.StateRefresher getStateRefresher() {
    return new StateRefresherImpl(manager);
  }

  @Override
  public ReadyQuery getReadyQuery() {
    return new ReadyQueryImpl(manager);
  }

  @Override
  public StringQuery getStringQuery() {
    return new StringQueryImpl(manager);
  }

  @Override
  public SessionActiveQuery getSessionActiveQuery() {
    return new SessionActiveQueryImpl(manager);
  }

}
