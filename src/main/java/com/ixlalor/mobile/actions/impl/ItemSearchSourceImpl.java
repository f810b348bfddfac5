/*
 * Runs a text search by handing the term unchanged to ItemRepository2.searchItems, returning one
 * Single with the whole result list rather than a stream of updates.
 */
package com.ixlalor.mobile.actions.impl;

import com.ixlalor.mobile.items2.ItemSearcher;
import com.ixlalor.mobile.items.ItemRepository2;
import com.ixlalor.pelteto.entities.ItemSearchResult;
import io.reactivex.Single;

import java.util.List;

public final class ItemSearchSourceImpl implements ItemSearcher {

    private final ItemRepository2 repository;

    public ItemSearchSourceImpl(ItemRepository2 itemRepository) {
        this.repository = itemRepository;
    }

    @Override
    public Single<List<ItemSearchResult>> searchItems(String searchTerm) {
        return repository.searchItems(searchTerm);
    }
}
