package com.ixlalor.mobile.presenter.home.shares;

import com.ixlalor.mobile.browse.actions.HomePresenter;
import com.ixlalor.mobile.ui.common.Displayable;
import com.ixlalor.mobile.ui.common.Expandable;
import com.ixlalor.mobile.ui.common.ViewLifecycle;
import com.ixlalor.pelteto.entities.ShareEvent;

import java.util.List;

/**
 * Like LatestPresenter, but it receives a list of ShareEvent instead of items.
 */
public interface SharesPresenter extends HomePresenter, Expandable, Displayable, ViewLifecycle {
    void showShareEvents(List<ShareEvent> items);
}
