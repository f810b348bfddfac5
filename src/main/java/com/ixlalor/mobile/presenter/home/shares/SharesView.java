package com.ixlalor.mobile.presenter.home.shares;

import com.ixlalor.mobile.browse.actions.HomeView;
import com.ixlalor.pelteto.entities.ShareEvent;

/**
 * Home view bound to SharesPresenter that shows one share event, a loading state or an empty
 * state.
 */
public interface SharesView extends HomeView<SharesPresenter> {
    void showShareEvent(ShareEvent item);

    void showSharesLoading();

    void showSharesEmpty();
}
