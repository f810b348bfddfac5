package com.ixlalor.mobile.favorites;

import com.ixlalor.mobile.browse.actions.HomeView;

/**
 * Home view bound to LatestPresenter, with an extra loading state.
 */
public interface LatestView extends HomeView<LatestPresenter> {
    void showLoading();
}
