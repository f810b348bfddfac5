/*
 * Streams the items for a list of paths sorted by ItemSortOrder.NAME_AND_DIR by observing an
 * ItemsByIdsQuery through the ReactiveRepository defaults on ItemRepository2.
 */
package com.ixlalor.mobile.actions.impl;

import com.ixlalor.mobile.data.common.ReactiveRepository;
import com.ixlalor.mobile.items2.ItemsByPathFetcher;
import com.ixlalor.mobile.items.ItemQuery;
import com.ixlalor.mobile.items.ItemRepository2;
import com.ixlalor.mobile.items.ItemSortOrder;
import com.ixlalor.pelteto.entities.Item;
import io.reactivex.Observable;

import java.util.List;

public final class SortedItemListSourceImpl implements ItemsByPathFetcher {

    private final ItemRepository2 repository;

    public SortedItemListSourceImpl(ItemRepository2 itemRepository) {
        this.repository = itemRepository;
    }

    /**
     * Mask 4 is binary 100, so the query and sort order are used as given, and only the third
     * parameter, passed as null, falls back to its default.
     */
    @Override
    public Observable<List<Item>> fetchItemsByPaths(List<String> paths) {
        // Kotlin default-arguments call; the mask marks which parameters take their defaults
        return ReactiveRepository.ReactiveRepositoryDefaults.observe(repository,
                new ItemQuery.ItemsByIdsQuery(paths), ItemSortOrder.NAME_AND_DIR, null, 4, null);
    }
}
