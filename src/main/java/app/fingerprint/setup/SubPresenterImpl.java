/*
 * Drives the setup screen by passing each request to a use case fetched from the provider at call
 * time. It touches the SubView only when startAuthentication decides not to register a fingerprint
 * listener. The view is set by attachView and cleared by init, so the single view call is guarded
 * against null.
 */
package app.fingerprint.setup;

import com.ixlalor.mobile.managers.ProgressNotifier.NotificationActions;

public final class SubPresenterImpl implements SubPresenter {

  private final SubUseCaseProvider useCases;

  private SubView view;

  public SubPresenterImpl(SubUseCaseProvider useCases) {
    this.useCases = useCases;
  }

  @Override
  public void destroy() {
    SubPresenter.Defaults.init(this);
  }

  @Override
  public void init() {
    this.view = null;
  }

  @Override
  public void onStart() {
    SubPresenter.Defaults.start(this);
  }

  @Override
  public void onStop() {
    SubPresenter.Defaults.stop(this);
  }

  @Override
  public void attachView(SubView view) {
    this.view = view;
  }

  @Override
  public void refresh() {
    useCases.getCleanupAction().execute();
  }

  @Override
  public void saveTitle(String defaultValue) {
    useCases.getSelectionAction().submit(defaultValue);
  }

  @Override
  public void startAuthentication(NotificationActions actions, int cipherMode) {
    final boolean enabled = useCases.getEnabledQuery().execute();
    final boolean fingerprintAllowed = useCases.getFingerprintAllowedQuery().execute();
    // Both queries have already run. Example: enabled false and fingerprintAllowed true registers
    // the listener, while enabled true or fingerprintAllowed false shows the content instead.
    if (!enabled && fingerprintAllowed) {
      useCases.getListenerRegistrar().register(actions, cipherMode);
    } else {
      if (this.view != null) {
        this.view.showContent();
      }
    }
  }

}
