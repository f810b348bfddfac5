/*
 * Moves a batch of items under a destination by passing the paths and the destination Item object,
 * not its id, to ItemRepository2.updateItems and returning that Completable.
 */
package com.ixlalor.mobile.actions.impl;

import com.ixlalor.mobile.items2.ItemTargetMover;
import com.ixlalor.mobile.items.ItemRepository2;
import com.ixlalor.pelteto.entities.Item;
import io.reactivex.Completable;

import java.util.List;

public final class ItemListToItemActionImpl implements ItemTargetMover {

    private final ItemRepository2 repository;

    public ItemListToItemActionImpl(ItemRepository2 itemRepository) {
        this.repository = itemRepository;
    }

    @Override
    public Completable moveItemsTo(List<String> paths, Item destination) {
        return repository.updateItems(paths, destination);
    }
}
