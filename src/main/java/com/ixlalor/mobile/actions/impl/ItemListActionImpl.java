/*
 * Removes a batch of items by handing the whole path list to ItemRepository2.removeItems in one
 * call, leaving empty lists and failures to the repository.
 */
package com.ixlalor.mobile.actions.impl;

import com.ixlalor.mobile.items2.ItemIdsRemover;
import com.ixlalor.mobile.items.ItemRepository2;
import io.reactivex.Completable;

import java.util.List;

public final class ItemListActionImpl implements ItemIdsRemover {

    private final ItemRepository2 repository;

    public ItemListActionImpl(ItemRepository2 itemRepository) {
        this.repository = itemRepository;
    }

    @Override
    public Completable removeItems(List<String> paths) {
        return repository.removeItems(paths);
    }
}
