/*
 * Presenter contract for the side menu. Each method asks for data or an action whose outcome ends
 * up on a MenuResultView.
 */
package com.ixlalor.mobile.listeners;

import com.ixlalor.mobile.base.Presenter;

public interface MenuView extends Presenter<MenuResultView> {

  void loadQuota();

  void requestDeveloperSettings();

  void selectMenuItem(MenuItem2 item);

  void loadUser();

  void loadMenu();

  /**
   * Forwards lifecycle calls to Presenter.BaseViewDefaults, and MenuPresenter routes its own hooks
   * here.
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
