/*
 * Runs the unlock screen: it loads and shows a title, hands that title to the security toggle with
 * itself as callback, subscribes itself to the state refresher, and decides whether to register a
 * fingerprint listener. Callbacks then drive the view. onSuccess runs the enable-guarded action
 * and shows either the empty state or the content, depending on the refreshing flag. onComplete
 * shows the error state, and onError does nothing. The view is set by attachView and cleared by
 * init, so every view call checks for null.
 */
package app.fingerprint.unlock;

import com.ixlalor.mobile.errors.ApiException;
import com.ixlalor.mobile.managers.ProgressNotifier.NotificationActions;
import com.ixlalor.mobile.usecases.security.ModeSetter.ModeCallback;

import app.actions.StateRefresher.Completion;

public final class MainPresenterImpl implements MainPresenter, ModeCallback, Completion {

  private final UseCaseProvider useCases;
  /**
   * Fixed at construction; onSuccess shows the empty state when this is true and the content when
   * it is false.
   */
  private final boolean refreshing;

  private MainView view;

  public MainPresenterImpl(UseCaseProvider useCases, boolean refreshing) {
    this.useCases = useCases;
    this.refreshing = refreshing;
  }

  @Override
  public void destroy() {
    MainPresenter.Defaults.init(this);
  }

  @Override
  public void init() {
    this.view = null;
  }

  @Override
  public void onStart() {
    MainPresenter.Defaults.start(this);
  }

  @Override
  public void onStop() {
    MainPresenter.Defaults.stop(this);
  }

  @Override
  public void onSuccess() {
    useCases.getEnableGuardedAction().execute();
    if (refreshing) {
      if (view != null) {
        view.showEmpty();
      }
    } else {
      if (view != null) {
        view.showContent();
      }
    }
  }

  @Override
  public void onComplete() {
    if (view != null) {
      view.showError();
    }
  }

  @Override
  public void onError(ApiException error) {
    // Ignored.
  }

  @Override
  public void attachView(MainView view) {
    this.view = view;
  }

  @Override
  public void refresh() {
    useCases.getCleanupAction().execute();
  }

  @Override
  public void loadTitle() {
    final String title = useCases.getStringQuery().execute();
    if (view != null) {
      view.showTitle(title);
    }
    // Passes the same title that was just shown, together with false, and this presenter as the
    // callback object.
    useCases.getSecurityToggle().setSecurityEnabled(title, false, this);
  }

  @Override
  public void subscribe() {
    useCases.getStateRefresher().register(this);
  }

  @Override
  public void startAuthentication(NotificationActions actions, int cipherMode) {
    // All four queries run before any branch, so each one executes on every call whatever the
    // outcome.
    final boolean enabled = useCases.getEnabledQuery().execute();
    final boolean fingerprintUsable = useCases.getSessionActiveQuery().execute();
    final boolean locked = useCases.getLockedQuery().execute();
    final boolean fingerprintAllowed = useCases.getFingerprintAllowedQuery().execute();
    // The listener is only registered when disabled, or when both flags hold and it is not locked.
    if (enabled && (!fingerprintUsable || (locked || !fingerprintAllowed))) {
      // Reset runs only when this branch was entered because fingerprintUsable or fingerprintAllowed is
      // false. If locked alone caused the branch, nothing is reset. Example: enabled, fingerprintUsable,
      // locked and fingerprintAllowed all true shows the error without a reset.
      if (!fingerprintUsable || !fingerprintAllowed) {
        useCases.getResetAction().execute();
      }
      if (this.view != null) {
        this.view.showError();
      }
    } else {
      useCases.getListenerRegistrar().register(actions, cipherMode);
      // Even after the listener is registered, the error state is shown when the ready query
      // returns true.
      if (useCases.getReadyQuery().execute()) {
        if (this.view != null) {
          this.view.showError();
        }
      }
    }
  }

}
