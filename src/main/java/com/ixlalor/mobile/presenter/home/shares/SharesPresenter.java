package com.ixlalor.mobile.presenter.home.shares;

import com.ixlalor.mobile.browse.actions.HomePresenter;
import com.ixlalor.pelteto.entities.ShareEvent;

import java.util.List;

/**
 * Home presenter for share events, with paired show and hide calls for the loading, error and
 * empty states, and a call that shows the events.
 */
public interface SharesPresenter extends HomePresenter {
    void showLoading();

    void hideLoading();

    void showError();

    void hideError();

    void showEmpty();

    void hideEmpty();

    void showShareEvents(List<ShareEvent> items);
}
