package com.ixlalor.mobile.listeners;

import java.util.List;

/**
 * Displays menu contents, user details and quota, and performs navigation to a chosen item.
 */
public interface MenuResultView {

  void showMenuLoading();

  void showMenuItem(MenuItem2 item);

  void showQuota(long used, long total);

  void showUserInfo(String firstname, String lastname, String organization);

  void showMenuItemSelected(MenuItem2 item);

  void navigateTo(MenuItem2 item);

  void showMenuItems(List<? extends MenuItem2> enabledMenuItems);

  void showMenuEmpty();

}
