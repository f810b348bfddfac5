/*
 * Supplies items by returning the selection manager's observeSelection stream unchanged, so the
 * items observed are the manager's selection sets.
 */
package com.ixlalor.mobile.sync.tasks.impl;

import com.ixlalor.mobile.sync.tasks.ItemsQuery;
import com.ixlalor.mobile.managers.SelectionManager;
import com.ixlalor.pelteto.entities.Item;

import io.reactivex.Observable;

import java.util.Set;

public final class ManagerItemsQuery implements ItemsQuery {
    private final SelectionManager manager;

    @Override
    public Observable<Set<Item>> execute() {
        return this.manager.observeSelection();
    }

    public ManagerItemsQuery(SelectionManager manager) {
        this.manager = manager;
    }
}
