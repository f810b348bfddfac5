/*
 * Display side of the menu. MenuPresenter calls these methods to show items, user details, quota,
 * security prompts and navigation.
 */
package com.ixlalor.mobile.listeners;

import java.util.List;

public interface MenuResultView {

  void showDeveloperSettings();

  void showSecurityCodePrompt(MenuItem2 item);

  void showQuota(long used, long total);

  void showUserInfo(String firstname, String lastname, String organization);

  void showFingerprintPrompt(MenuItem2 item);

  void navigateTo(MenuItem2 item);

  void showMenuItems(List<? extends MenuItem2> enabledMenuItems);

  void hideQuota();

}
