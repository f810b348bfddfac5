/*
 * Supplies ListMerger's item hooks, keyed by id, and keeps sync flags consistent along the folder
 * tree through DAO reads of parents and recursive children. Known items take on the incoming sync
 * state and may lose their up-to-date and sync flags. New or unsynced items inherit sync from a
 * synced parent, and synced items in createResult's third list are flagged moved.
 */
package com.ixlalor.mobile.items

import com.ixlalor.mobile.data.common.ListMerger
import com.ixlalor.mobile.data.common.ListMerger.MergeResult
import com.ixlalor.mobile.entities.isSync
import com.ixlalor.mobile.entities.isSyncUpToDateDownloaded
import com.ixlalor.mobile.entities.isUpToDateDownloaded
import com.ixlalor.mobile.entities.setMoved
import com.ixlalor.mobile.entities.setNotSync
import com.ixlalor.mobile.entities.setNotUpToDate
import com.ixlalor.mobile.entities.setSync
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.ItemVersionType

class ItemMerger(private val database: ItemDao) : ListMerger<Item>() {
    /**
     * Example: item.parentId "Amoved" becomes "A"; with item1.parentId "B", where A is synced and
     * B is not, item1 loses sync.
     */
    private fun handleMove(item: Item, item1: Item) {
        // Parent ids may carry a "moved" marker; strip it before comparing.
        val parentId = item.parentId
        // Only a trailing marker is removed, and item itself is changed in place.
        if (parentId != null && parentId.contains("moved")) {
            item.parentId = parentId.removeSuffix("moved")
        }
        if (item.parentId != item1.parentId) {
            val newParent = database.getItemById(item.parentId)?.let(ItemMapper::toItem)
            if (newParent != null && newParent.isSync) {
                val oldParent = database.getItemById(item1.parentId)?.let(ItemMapper::toItem)
                if (oldParent != null && !oldParent.isSync) {
                    item1.setNotSync()
                    database.removeChildrenSyncState2(item1.id, 1)
                }
            }
        }
    }

    private fun updateEntity(item: Item, item1: Item) {
        item1.syncState = item.syncState
        // For a folder this checks item1's descendants; for a file it compares item's hashes with
        // item1's.
        if (!item.isContentUnchanged(item1)) {
            item1.setNotUpToDate()
            if (item1.isSync) {
                database.removeParentsSyncState2(item1.id, 2)
            }
        }

        if (item1.isSync) {
            handleMove(item, item1)
        } else {
            // An unsynced item1 goes through insertNew, so a synced parent can still make it
            // synced.
            insertNew(item1)
        }
    }

    override fun insertNew(item: Item) {
        if (item.version == ItemVersionType.VERSION) return
        val parent = database.getItemById(item.parentId)?.let(ItemMapper::toItem)
        if (parent != null && parent.isSync) {
            item.setSync()
            database.addChildrenSyncState2(item.id, 1)
            // A child that is not yet synced, up to date and downloaded also triggers
            // removeParentsSyncState2 from the parent.
            if (!item.isSyncUpToDateDownloaded) {
                database.removeParentsSyncState2(parent.id, 2)
            }
        }
    }

    override fun keyOf(item: Item): String = item.id

    override fun toEntities(list: List<String>): List<Item> =
        database.getItemsByIds(list).map { ItemMapper.toItem(it) }

    // A folder counts as unchanged when all of its children are downloaded and up to date,
    // a file when its hashes match.
    private fun Item.isContentUnchanged(item: Item): Boolean =
        when {
            // Reads all descendants; an empty folder counts as unchanged because all is true on an
            // empty list.
            item.isDir ->
                database.getChildrenRecursive(item.id).map { ItemMapper.toItem(it) }
                    .all { it.isUpToDateDownloaded }

            else -> md5 == item.md5 && sha1 == item.sha1
        }

    override fun updateExisting(item: Item, item1: Item) {
        updateEntity(
            item,
            item1
        )
        // Runs after updateEntity, so item1 ends up under root whenever item's parent is root.
        if (item.parentId == "root") {
            item1.parentId = "root"
        }
    }

    override fun createResult(
        list: List<Item>,
        list1: List<Item>,
        list2: List<Item>,
        forceRemove: Boolean
    ): MergeResult<Item> {
        // Example with forceRemove false: list2 [A synced folder with child c, B unsynced] yields
        // MergeResult(list, list1 + {A, c}, [B]), where A is flagged moved but c is not.
        val (syncItems, otherItems) = list2.partition { it.isSync }
        val result = collectMovedChildren(syncItems)
        return if (forceRemove) {
            MergeResult(list, list1, otherItems + result)
        } else {
            MergeResult(list, list1 + result, otherItems)
        }
    }

    private fun collectMovedChildren(list: List<Item>): Set<Item> =
        list.toMutableSet().apply {
            forEach(Item::setMoved)
            list.filter { it.isDir }
                .flatMap { item ->
                    database.getChildrenRecursive(item.id)
                        .map { ItemMapper.toItem(it) }
                }
                .let { addAll(it) }
        }
}
