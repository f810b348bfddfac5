/*
 * Supplies the unlock presenter with every query, action, refresher and security toggle it uses.
 * The presenter fetches each one through a getter at the moment of use, so the implementation
 * decides whether instances are shared or rebuilt.
 */
package app.fingerprint.unlock;

import com.ixlalor.mobile.usecases.security.ModeSetter;

import app.actions.SessionActiveQuery;
import app.actions.LockedQuery;
import app.actions.EnabledQuery;
import app.actions.ReadyQuery;
import app.actions.ListenerRegistrar;
import app.actions.EnableGuardedAction;
import app.actions.StringQuery;

public interface UseCaseProvider {

  EnabledQuery getEnabledQuery();

  app.actions.FingerprintAllowedQuery getFingerprintAllowedQuery();

  ListenerRegistrar getListenerRegistrar();

  EnableGuardedAction getEnableGuardedAction();

  app.actions.CleanupAction getCleanupAction();

  app.actions.ResetAction getResetAction();

  ModeSetter getSecurityToggle();

  LockedQuery getLockedQuery();

  app.actions.StateRefresher getStateRefresher();

  ReadyQuery getReadyQuery();

  StringQuery getStringQuery();

  SessionActiveQuery getSessionActiveQuery();

}
