/*
 * Supplies the setup presenter with each query and action it runs, so the presenter never builds
 * them itself.
 */
package app.fingerprint.setup;

import app.actions.EnabledQuery;
import app.actions.ListenerRegistrar;

public interface SubUseCaseProvider {

  EnabledQuery getEnabledQuery();

  app.actions.FingerprintAllowedQuery getFingerprintAllowedQuery();

  ListenerRegistrar getListenerRegistrar();

  app.actions.SelectionAction getSelectionAction();

  app.actions.CleanupAction getCleanupAction();

}
