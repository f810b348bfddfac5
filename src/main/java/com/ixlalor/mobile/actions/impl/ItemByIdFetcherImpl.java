/*
 * Fetches a single item by handing the id unchanged to ItemRepository2.getItem and returning that
 * Single, with no caching, validation or threading of its own.
 */
package com.ixlalor.mobile.actions.impl;

import com.ixlalor.mobile.items2.ItemFetcher;
import com.ixlalor.mobile.items.ItemRepository2;
import com.ixlalor.pelteto.entities.Item;
import io.reactivex.Single;

public final class ItemByIdFetcherImpl implements ItemFetcher {

    private final ItemRepository2 repository;

    public ItemByIdFetcherImpl(ItemRepository2 itemRepository) {
        this.repository = itemRepository;
    }

    @Override
    public Single<Item> fetchItem(String id) {
        return repository.getItem(id);
    }
}
