package com.ixlalor.mobile.fileexplorer.selection;

import com.ixlalor.mobile.base.Presenter;

public interface AccountInfoView extends Presenter<AccountInfoResultView> {

  void showAccountInfo();

/**
 * Forwards attach, start and stop of an account info view to BaseViewDefaults.
 */
final class AccountInfoViewLifecycle {

  public static void attach(AccountInfoView view) {
    BaseViewDefaults.attach(view);
  }

  public static void start(AccountInfoView view) {
    BaseViewDefaults.start(view);
  }

  public static void stop(AccountInfoView view) {
    BaseViewDefaults.stop(view);
  }
}

}
