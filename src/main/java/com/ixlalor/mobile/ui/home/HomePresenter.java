package com.ixlalor.mobile.ui.home;

import com.ixlalor.mobile.base.Presenter;

/**
 * Presenter for HomeView, adding the mobile-data restriction's acknowledgement and the mobile-data state.
 */
public interface HomePresenter extends Presenter<HomeView> {
    void onMobileDataRestrictionAcknowledged();

    void onMobileDataChanged(boolean onMobileData);
}
