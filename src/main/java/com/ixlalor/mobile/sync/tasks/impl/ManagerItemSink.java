/*
 * Item sink that hands each submitted set straight to the selection manager.
 */
package com.ixlalor.mobile.sync.tasks.impl;

import com.ixlalor.mobile.sync.tasks.ItemSink;
import com.ixlalor.mobile.managers.SelectionManager;
import com.ixlalor.pelteto.entities.Item;

import java.util.Set;

/**
 * Item sink that unsyncs the given items in the manager.
 */
public final class ManagerItemSink implements ItemSink {
    private final SelectionManager manager;

    public ManagerItemSink(SelectionManager manager) {
        this.manager = manager;
    }

    @Override
    public void submitItems(Set<? extends Item> items) {
        // The set goes through as it is, with no filtering or copying here, so the manager gets
        // the caller's own set.
        this.manager.unsyncItems(items);
    }
}
