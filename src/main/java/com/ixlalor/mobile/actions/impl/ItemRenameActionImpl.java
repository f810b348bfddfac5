/*
 * Renames an item by forwarding its path and the new name unchanged to ItemRepository2.renameItem,
 * and the returned Completable reports the repository's success or failure.
 */
package com.ixlalor.mobile.actions.impl;

import com.ixlalor.mobile.items2.ItemRenamer;
import com.ixlalor.mobile.items.ItemRepository2;
import io.reactivex.Completable;

public final class ItemRenameActionImpl implements ItemRenamer {

    private final ItemRepository2 repository;

    public ItemRenameActionImpl(ItemRepository2 itemRepository) {
        this.repository = itemRepository;
    }

    @Override
    public Completable renameItem(String path, String newName) {
        return repository.renameItem(path, newName);
    }
}
