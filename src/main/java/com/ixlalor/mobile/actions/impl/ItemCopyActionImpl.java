/*
 * Implements ItemMover by forwarding the source path and destination to ItemRepository2.moveItem
 * and returning that Completable, so completion and errors come from the repository alone.
 */
package com.ixlalor.mobile.actions.impl;

import com.ixlalor.mobile.items2.ItemMover;
import com.ixlalor.mobile.items.ItemRepository2;
import io.reactivex.Completable;

public final class ItemCopyActionImpl implements ItemMover {

    private final ItemRepository2 repository;

    public ItemCopyActionImpl(ItemRepository2 itemRepository) {
        this.repository = itemRepository;
    }

    @Override
    public Completable moveItem(String path, String destination) {
        return repository.moveItem(path, destination);
    }
}
