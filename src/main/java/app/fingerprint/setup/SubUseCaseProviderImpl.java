/*
 * Builds the setup screen's use cases on demand from two managers given at construction. Every
 * getter creates a new object on each call, so the provider caches nothing and callers get a fresh
 * instance each time.
 */
package app.fingerprint.setup;

import com.ixlalor.mobile.managers.ProgressNotifier;
import com.ixlalor.mobile.managers.UserSessionManager;

import app.actions.EnabledQuery;
import app.actions.ListenerRegistrar;
import app.actions.impl.CleanupActionImpl;
import app.actions.impl.EnabledQueryImpl;
import app.actions.impl.FingerprintAllowedQueryImpl;
import app.actions.impl.ListenerRegistrarImpl;
import app.actions.impl.SelectionActionImpl;

/**
 * Default implementation for the use case provider.
 */
public final class SubUseCaseProviderImpl implements SubUseCaseProvider {

  /**
   * Only the fingerprint-allowed query is built from this session manager.
   */
  private final UserSessionManager dataManager;
  /**
   * Backs every other use case here: the enabled query, the listener registrar, and the selection
   * and cleanup actions.
   */
  private final ProgressNotifier manager;

  public SubUseCaseProviderImpl(UserSessionManager dataManager, ProgressNotifier manager) {
    this.dataManager = dataManager;
    this.manager = manager;
  }

  @Override
  public EnabledQuery getEnabledQuery() {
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
  public app.actions.SelectionAction getSelectionAction() {
    return new SelectionActionImpl(manager);
  }

  @Override
  public app.actions.CleanupAction getCleanupAction() {
    return new CleanupActionImpl(manager);
  }

}
