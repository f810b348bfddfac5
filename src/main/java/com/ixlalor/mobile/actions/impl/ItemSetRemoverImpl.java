/*
 * Forwards every selection change, as the full set of items, to ItemChangeListener.onItemsChanged
 * without filtering or diffing, so the listener receives the same set instance.
 */
package com.ixlalor.mobile.actions.impl;

import com.ixlalor.mobile.items2.ItemSelectionObserver;
import com.ixlalor.mobile.managers.ItemChangeListener;
import com.ixlalor.pelteto.entities.Item;

import java.util.Set;

public final class ItemSetRemoverImpl implements ItemSelectionObserver {

    private final ItemChangeListener selectionManager;

    public ItemSetRemoverImpl(ItemChangeListener selectionManager) {
        this.selectionManager = selectionManager;
    }

    @Override
    public void onSelectionChanged(Set<? extends Item> items) {
        selectionManager.onItemsChanged(items);
    }
}
