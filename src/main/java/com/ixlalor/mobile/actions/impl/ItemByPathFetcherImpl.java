/*
 * Serves ItemByIdFetcher by passing its string argument unchanged to ItemRepository2.getItemById
 * and returning that Single, so the value named path is used as the repository's id argument.
 */
package com.ixlalor.mobile.actions.impl;

import com.ixlalor.mobile.items2.ItemByIdFetcher;
import com.ixlalor.mobile.items.ItemRepository2;
import com.ixlalor.pelteto.entities.Item;
import io.reactivex.Single;

public final class ItemByPathFetcherImpl implements ItemByIdFetcher {

    private final ItemRepository2 repository;

    public ItemByPathFetcherImpl(ItemRepository2 itemRepository) {
        this.repository = itemRepository;
    }

    @Override
    public Single<Item> fetchItemById(String path) {
        return repository.getItemById(path);
    }
}
