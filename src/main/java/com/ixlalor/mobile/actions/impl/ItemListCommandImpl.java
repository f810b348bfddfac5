/*
 * Satisfies ItemLinkRemover.unlinkItems by passing the path list to ItemRepository2.downloadItems
 * and returning its Completable unchanged, and no other repository method is called.
 */
package com.ixlalor.mobile.actions.impl;

import com.ixlalor.mobile.items2.ItemLinkRemover;
import com.ixlalor.mobile.items.ItemRepository2;
import io.reactivex.Completable;

import java.util.List;

public final class ItemListCommandImpl implements ItemLinkRemover {

    private final ItemRepository2 repository;

    public ItemListCommandImpl(ItemRepository2 itemRepository) {
        this.repository = itemRepository;
    }

    @Override
    public Completable unlinkItems(List<String> paths) {
        return repository.downloadItems(paths);
    }
}
