package app.fingerprint.unlock;

import com.ixlalor.mobile.usecases.security.ModeSetter;

import app.actions.SessionActiveQuery;
import app.actions.LockedQuery;
import app.actions.EnabledQuery;
import app.actions.ReadyQuery;
import app.actions.ListenerRegistrar;
import app.actions.EnableGuardedAction;
import app.actions.StringQuery;

/**
 * Supplies the actions used by MainPresenterImpl. Go by the return types to see what each action
 * is, because the getter names do not describe the actions.
 */
public interface UseCaseProvider {

  EnabledQuery getRefreshUseCase();

  app.actions.FingerprintAllowedQuery getLoadUseCase();

  ListenerRegistrar getDeleteUseCase();

  EnableGuardedAction getSyncUseCase();

  app.actions.CleanupAction getCacheUseCase();

  app.actions.ResetAction getStoreUseCase();

  /**
   * This is the only getter that returns a ModeSetter. MainPresenterImpl uses it to turn security
   * off for the loaded title.
   */
  ModeSetter getNetworkGateway();

  LockedQuery getNotifyUseCase();

  app.actions.StateRefresher getFetchUseCase();

  ReadyQuery getSessionUseCase();

  StringQuery getNameUseCase();

  SessionActiveQuery getEventUseCase();

}
