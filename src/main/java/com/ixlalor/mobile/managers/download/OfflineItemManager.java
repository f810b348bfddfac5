/*
 * Implements the offline contract by writing numeric sync-state pairs to the item DAO. Directory
 * handling reaches children or parents recursively. A preview entity's download state is saved
 * through the preview DAO. The class keeps no state beyond its two DAOs.
 */
package com.ixlalor.mobile.managers.download;

import com.ixlalor.mobile.items.ItemDao;
import com.ixlalor.mobile.preview.PreviewDao;
import com.ixlalor.mobile.preview.PreviewEntity;
import com.ixlalor.mobile.entities.ItemExtensionKt;
import com.ixlalor.mobile.managers.OfflineManager;
import com.ixlalor.pelteto.entities.Item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class OfflineItemManager implements OfflineManager {

    private final ItemDao cache;
    private final PreviewDao store;

    public OfflineItemManager(ItemDao cache, PreviewDao store) {
        super();
        this.cache = cache;
        this.store = store;
    }

    @Override
    public void markItems(Set<? extends Item> items, boolean applyToChildren) {
        // Every item gets the (1, 8) pair. When applyToChildren is true, the same pair is then
        // applied recursively beneath the directories among them. If none are directories, that
        // call still runs with the ids of an empty list.
        cache.updateSyncState(ItemExtensionKt.uniqueIds(items), 1, 8);
        if (applyToChildren) {
            Collection<Item> directories = new ArrayList<>();
            for (Item item : items) {
                if (item.isDir) {
                    directories.add(item);
                }
            }
            cache.updateChildrenSyncStateRecursive(ItemExtensionKt.uniqueIds(directories), 1, 8);
        }
    }

    @Override
    public void unmarkItems(Set<? extends Item> items) {
        cache.updateSyncState(ItemExtensionKt.uniqueIds(items), 0, 9);
        // Unlike markItems, directories are always handled here. For items {fileA, dirB}, both get
        // (0, 9), then removeOffline applies (0, 6) to dirB only.
        Collection<Item> directories = new ArrayList<>();
        for (Item item : items) {
            if (item.isDir) {
                directories.add(item);
            }
        }
        removeOffline(ItemExtensionKt.uniqueIds(directories));
    }

    @Override
    public void removeOffline(Set<String> ids) {
        cache.updateSyncState(ids, 0, 6);
    }

    @Override
    public void keepOffline(Set<String> ids) {
        cache.updateSyncState(ids, 6, 8);
    }

    @Override
    public void markAvailable(Set<String> ids) {
        // The listed items are updated first, then the same (8, 0) pair is applied recursively to
        // their parents.
        cache.updateSyncState(ids, 8, 0);
        cache.updateParentsSyncStateRecursive(ids, 8, 0);
    }

    @Override
    public void addListener(PreviewEntity entity) {
        // State 3 is set before saving so the persisted entity carries it, and the entity is
        // wrapped in a one-element list for the update.
        entity.setDownloadState(3);
        store.update(CollectionsKt.listOf(entity));
    }
}
