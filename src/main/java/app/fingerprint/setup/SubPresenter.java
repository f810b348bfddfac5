/*
 * Declares the setup screen's presenter contract for refreshing, saving a title and starting
 * authentication. Its nested Defaults class has static init, start and stop methods that each hand
 * the presenter to BaseViewDefaults, so implementations can share that lifecycle behaviour.
 */
package app.fingerprint.setup;

import com.ixlalor.mobile.managers.ProgressNotifier.NotificationActions;
import com.ixlalor.mobile.base.Presenter;
import com.ixlalor.mobile.base.Presenter.BaseViewDefaults;

public interface SubPresenter extends Presenter<SubView> {

  void refresh();

  void saveTitle(String defaultValue);

  void startAuthentication(NotificationActions actions, int cipherMode);

  /**
   * Default lifecycle behaviour, delegating to {@link BaseViewDefaults}.
   */
  final class Defaults {

    public static void init(SubPresenter presenter) {
      BaseViewDefaults.init(presenter);
    }

    public static void start(SubPresenter presenter) {
      BaseViewDefaults.start(presenter);
    }

    public static void stop(SubPresenter presenter) {
      BaseViewDefaults.stop(presenter);
    }

  }

}
