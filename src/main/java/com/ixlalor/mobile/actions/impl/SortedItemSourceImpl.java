/*
 * Observes items matching a search string with a caller-chosen sort by wrapping the string in a
 * SyncStateQuery and passing sortName and sortOrder straight to ItemRepository2.observe, calling
 * the repository directly rather than through ReactiveRepository defaults.
 */
package com.ixlalor.mobile.actions.impl;

import com.ixlalor.mobile.items2.ItemSortedListing;
import com.ixlalor.mobile.items.ItemQuery;
import com.ixlalor.mobile.items.ItemRepository2;
import com.ixlalor.mobile.items.ItemSortOrder;
import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.SortOrder;
import io.reactivex.Observable;

import java.util.List;

public final class SortedItemSourceImpl implements ItemSortedListing {

    private final ItemRepository2 repository;

    public SortedItemSourceImpl(ItemRepository2 itemRepository) {
        this.repository = itemRepository;
    }

    @Override
    public Observable<List<Item>> listItemsSorted(String search, ItemSortOrder sortName, SortOrder sortOrder) {
        return repository.observe(new ItemQuery.SyncStateQuery(search), sortName, sortOrder);
    }
}
