package app.fingerprint.setup;

import app.actions.EnabledQuery;
import app.actions.ListenerRegistrar;

/**
 * Supplies the actions for the setup presenter. It reuses several action types from the unlock
 * provider.
 */
public interface SubUseCaseProvider {

  EnabledQuery getFetchTask();

  app.actions.FingerprintAllowedQuery getLoadTask();

  ListenerRegistrar getEventTask();

  app.actions.SelectionAction getStoreTask();

  app.actions.CleanupAction getCacheTask();

}
