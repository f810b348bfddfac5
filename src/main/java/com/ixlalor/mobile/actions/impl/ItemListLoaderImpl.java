/*
 * Loads the items for a list of ids once by wrapping the ids in an ItemsByIdsQuery and running it
 * through the ReactiveRepository default query on ItemRepository2.
 */
package com.ixlalor.mobile.actions.impl;

import com.ixlalor.mobile.data.common.ReactiveRepository;
import com.ixlalor.mobile.items2.ItemListByIdsFetcher;
import com.ixlalor.mobile.items.ItemQuery;
import com.ixlalor.mobile.items.ItemRepository2;
import com.ixlalor.pelteto.entities.Item;
import io.reactivex.Single;

import java.util.List;

public final class ItemListLoaderImpl implements ItemListByIdsFetcher {

    private final ItemRepository2 repository;

    public ItemListLoaderImpl(ItemRepository2 itemRepository) {
        this.repository = itemRepository;
    }

    /**
     * Mask 6 is binary 110, so only the ItemsByIdsQuery is taken as given, and the two nulls after
     * it are replaced by their declared defaults.
     */
    @Override
    public Single<List<Item>> fetchItemsByIds(List<String> ids) {
        // Kotlin default-arguments call; the mask marks which parameters take their defaults
        return ReactiveRepository.ReactiveRepositoryDefaults.query(
                repository, new ItemQuery.ItemsByIdsQuery(ids), null, null, 6, null);
    }
}
