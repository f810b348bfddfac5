package com.ixlalor.mobile.listeners;

import com.ixlalor.mobile.base.Presenter;

public interface MenuView extends Presenter<MenuResultView> {

  void showMyAccount();

  void showLogoutConfirm();

  /**
   * Either navigates or shows a PREFERENCES-specific state, depending on the enabled checks.
   */
  void selectMenuItem(MenuItem2 item);

  void loadMenu();

  void loadUser();

  /**
   * Forwards attach, start and stop of a menu view to BaseViewDefaults.
   */
  final class MenuViewLifecycle {

    public static void attach(MenuView view) {
      Presenter.BaseViewDefaults.attachView(view);
    }

    public static void start(MenuView view) {
      Presenter.BaseViewDefaults.start(view);
    }

    public static void stop(MenuView view) {
      Presenter.BaseViewDefaults.stop(view);
    }
  }
}
