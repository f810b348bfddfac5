package com.ixlalor.mobile.favorites;

import com.ixlalor.mobile.browse.actions.HomePresenter;
import com.ixlalor.mobile.ui.common.Displayable;
import com.ixlalor.mobile.ui.common.Expandable;
import com.ixlalor.mobile.ui.common.ViewLifecycle;
import com.ixlalor.pelteto.entities.Item;

import java.util.List;

/**
 * Combines the home presenter calls with Expandable and Displayable, and adds a call to show the
 * latest items and calls that show or hide an empty state.
 */
public interface LatestPresenter extends HomePresenter, Expandable, Displayable {
    void showLatestItems(List<? extends Item> list);

    void showEmpty();

    void hideEmpty();
}
