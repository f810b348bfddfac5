/*
 * Room-backed item repository. Reads map each ItemQuery to a DAO call, as a Flowable stream for
 * observe and as a deferred Single for query, both converted from ItemWithVersions rows. Inserts
 * merge incoming items against a query's current rows through ItemMerger and merge their previews
 * through PreviewMerger. Both results are then written through applyChanges inside one DAO
 * transaction, and delete reuses query to find the entities to remove.
 */
package com.ixlalor.mobile.items

import com.ixlalor.mobile.data.common.ListMerger.MergeResult
import com.ixlalor.mobile.data.common.QueryRepository
import com.ixlalor.mobile.data.common.toItemEntity
import com.ixlalor.mobile.data.common.toPreviewEntities
import com.ixlalor.mobile.items.ItemQuery.*
import com.ixlalor.mobile.preview.PreviewDao
import com.ixlalor.mobile.preview.PreviewEntity
import com.ixlalor.mobile.preview.PreviewMerger
import com.ixlalor.mobile.entities.isSync
import com.ixlalor.mobile.entities.uniqueIds
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.SortOrder
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function

class ItemRepository(
    private val database: ItemDao,
    private val entityDao: PreviewDao
) : QueryRepository<Item, ItemQuery, ItemSortOrder> {
    /**
     * Created once and reused by every insert; ItemMerger reads and writes through the same DAO.
     */
    private val merger = ItemMerger(database)
    private val differ = PreviewMerger(entityDao)

    private fun buildQueryFlow(
        query: ItemQuery,
        sortKey: ItemSortOrder,
        order: SortOrder
    ): Flowable<List<Item>> {
        val flow = when (query) {
            AllItemsQuery -> database.observeAllItems()
            // Root and children streams are sorted by the DAO with the given key and order.
            RootQuery -> database.observeChildrenSorted("root", sortKey, order)
            CollaborativeFoldersQuery -> database.observeItemsByContentType("application/vnd.ixlalor.folder.collaborative")
            DropboxFoldersQuery -> database.observeItemsByContentType("application/vnd.ixlalor.folder.dropbox")
            is ChildrenQuery -> database.observeChildrenSorted(query.parentId, sortKey, order)
            is SyncStateQuery ->
                if (query.state == "in_sync") {
                    // "in_sync" selects the pending-media stream; any other state is passed to the
                    // media-children lookup.
                    database.observePendingMedia()
                } else {
                    database.observeMediaChildren(query.state)
                }
            is ItemsByIdsQuery -> database.observeItemsByIds(query.itemIds)
            is ItemByIdQuery -> database.observeItemsByIds(listOf(query.itemId))
            is ItemsByHashQuery -> database.observeChildrenRecursive(query.hash)
            PendingQuery -> database.observePendingRoots()
            TrashQuery -> database.observeFavoriteItems()
        }
        // Each emission of ItemWithVersions rows is converted to Items.
        return flow.map(ItemListMapper)
    }

    /**
     * fromCallable defers the blocking DAO read until subscription and runs it on the subscribing
     * thread.
     */
    private fun fetchItems(query: ItemQuery): Single<List<Item>> =
        Single.fromCallable {
            when (query) {
                AllItemsQuery -> database.getAllItems()
                RootQuery -> database.getChildrenOrdered("root")
                CollaborativeFoldersQuery -> database.getItemsByContentType("application/vnd.ixlalor.folder.collaborative")
                DropboxFoldersQuery -> database.getItemsByContentType("application/vnd.ixlalor.folder.dropbox")
                is ChildrenQuery -> database.getChildrenOrdered(query.parentId)
                is SyncStateQuery ->
                    if (query.state == "in_sync") {
                        // Same "in_sync" split as buildQueryFlow, using blocking DAO calls.
                        database.getPendingMediaRoots()
                    } else {
                        database.getMediaChildren(query.state)
                    }
                is ItemsByIdsQuery -> database.getItemsByIds(query.itemIds)
                is ItemByIdQuery -> database.getItemsByIds(listOf(query.itemId))
                is ItemsByHashQuery -> database.getChildrenRecursive(query.hash)
                PendingQuery -> database.getPendingRootItems()
                TrashQuery -> database.getFavoriteItems()
            }.map { ItemMapper.toItem(it) }
        }

    /**
     * Runs synchronously on the subscribing thread; insert calls it inside the DAO transaction.
     */
    private fun mergeItems(
        list: List<Item>,
        existing: List<Item>?,
        forceRemove: Boolean,
        isPending: Boolean
    ): Single<MergeResult<Item>> =
        Single.fromCallable {
            // Previews are gathered from every incoming item before merging.
            val previews = mutableListOf<PreviewEntity>()
            list.forEach { item ->
                previews.addAll(item.toPreviewEntities())
            }
            // Skipped under forceRemove; otherwise the children of incoming unsynced folders are
            // updated before merger.merge, so the merger's DAO reads see that update.
            if (!forceRemove) {
                list.filter { it.isDir && !it.isSync }
                    .uniqueIds()
                    .run { database.updateChildrenSyncStateRecursive(this, syncStateToRemove = 9) }
            }
            val result = merger.merge(list, existing, forceRemove, isPending)
            // With no baseline, existingPreviews stays null and the preview merger gets no
            // existing rows either.
            val existingPreviews = existing?.run {
                entityDao.loadByItemIds(map { it.id })
            }
            // Previews are always merged with isPending false.
            val previewResult = differ.merge(previews, existingPreviews, forceRemove, false)
            // Both results are written in one applyChanges call; only the item result is returned.
            database.applyChanges(result, previewResult)
            result
        }

    /**
     * With a query, that query's current contents become the merge baseline; isPending is true
     * only for PendingQuery. Reading the baseline, merging and writing make one transaction, so a
     * sync state set meanwhile on another thread (a download kept offline) is not written over.
     */
    override fun insert(
        list: List<Item>,
        query: ItemQuery?,
        forceRemove: Boolean
    ): Single<MergeResult<Item>> = Single.fromCallable { database.inTransaction { when (query) {
        // No query means no baseline, so the merger compares against null.
        null -> mergeItems(list, null, forceRemove, false)
        else -> {
            val isPending = query == PendingQuery
            // The blockingGet below runs this chain synchronously inside the transaction.
            query(query, ItemSortOrder.NAME_AND_DIR, SortOrder.ASC).flatMap { existing ->
                mergeItems(list, existing, forceRemove, isPending)
            }
        }
    }.blockingGet() } }

    override fun query(
        query: ItemQuery,
        sortKey: ItemSortOrder?,
        order: SortOrder
    ): Single<List<Item>> = fetchItems(query)

    override fun observe(
        query: ItemQuery,
        sortKey: ItemSortOrder,
        order: SortOrder
    ): Observable<List<Item>> =
        buildQueryFlow(query, sortKey, order).toObservable()

    /**
     * Matching items are read, converted back to entities and deleted; the DAO's return value is
     * discarded.
     */
    override fun delete(query: ItemQuery): Completable =
        query(query, ItemSortOrder.NAME_AND_DIR, SortOrder.ASC)
            .map { list -> database.deleteItems(list.map { it.toItemEntity() }) }
            .ignoreElement()

    /**
     * Stateless singleton reused by every stream built in buildQueryFlow.
     */
    private object ItemListMapper : Function<List<ItemWithVersions>, List<Item>> {
        override fun apply(list: List<ItemWithVersions>): List<Item> =
            list.map { ItemMapper.toItem(it) }
    }
}
