package app.fingerprint.unlock;

import com.ixlalor.mobile.managers.ProgressNotifier.NotificationActions;
import com.ixlalor.mobile.base.Presenter;
import com.ixlalor.mobile.base.Presenter.BaseViewDefaults;

/**
 * Presenter for the unlock screen. Lifecycle calls go through Defaults so that they reach
 * PresenterLifecycle.
 */
public interface MainPresenter extends Presenter<MainView> {

  void refresh();

  void loadTitle();

  void subscribe();

  /**
   * actions receive the authentication results for a cipher in cipherMode. They are not the
   * MainView attached to the presenter.
   */
  void startAuthentication(NotificationActions actions, int cipherMode);

  /**
   * Default lifecycle behaviour, delegating to {@link BaseViewDefaults}.
   */
  final class Defaults {

    public static void init(MainPresenter presenter) {
      BaseViewDefaults.init(presenter);
    }

    public static void start(MainPresenter presenter) {
      BaseViewDefaults.start(presenter);
    }

    public static void stop(MainPresenter presenter) {
      BaseViewDefaults.stop(presenter);
    }

  }

}
