/*
 * Presenter contract whose showAccountInfo fills an AccountInfoResultView, with nested helpers
 * that forward lifecycle calls to Presenter.BaseViewDefaults.
 */
package com.ixlalor.mobile.fileexplorer.selection;

import com.ixlalor.mobile.base.Presenter;

public interface AccountInfoView extends Presenter<AccountInfoResultView> {

  void showAccountInfo();

/**
 * Each helper takes the view and passes it to the matching BaseViewDefaults method.
 */
final class AccountInfoViewLifecycle {

  public static void attach(AccountInfoView view) {
    Presenter.BaseViewDefaults.attachView(view);
  }

  public static void start(AccountInfoView view) {
    Presenter.BaseViewDefaults.start(view);
  }

  public static void stop(AccountInfoView view) {
    Presenter.BaseViewDefaults.stop(view);
  }
}

}
