package com.ixlalor.mobile.devsettings;

/**
 * Calls that switch the viewer screen's state, plus showFile, which takes three strings.
 */
public interface ViewerView {
    void showLoading();

    void showContent();

    void showEmpty();

    void showError();

    void showProgress();

    void hideProgress();

    void showFile(String first, String second, String third);
}
