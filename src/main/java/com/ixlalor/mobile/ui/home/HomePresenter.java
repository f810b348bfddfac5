package com.ixlalor.mobile.ui.home;

import com.ixlalor.mobile.base.Presenter;

/**
 * Presenter for HomeView, adding a refresh trigger and an explicit loading flag.
 */
public interface HomePresenter extends Presenter<HomeView> {
    void refresh();

    void setLoading(boolean loading);
}
