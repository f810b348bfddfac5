package com.ixlalor.mobile.ui.home;

/**
 * Navigation and error targets the home presenter can drive.
 */
public interface HomeView {
    void showAccount();

    void showContacts();

    void showGroups();

    void showTab(int selectedItem);

    void showPreferences();

    void showLogin();

    void showError();
}
