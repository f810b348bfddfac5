package com.ixlalor.mobile.browse.actions;

import com.ixlalor.mobile.base.Presenter;
import com.ixlalor.pelteto.entities.Item;

/**
 * Adds title, empty-state and single-item display calls to the Presenter contract for type V.
 */
public interface HomeView<V> extends Presenter<V> {
    void showTitle(String title);

    void showEmpty();

    void showItem(Item item);
}
