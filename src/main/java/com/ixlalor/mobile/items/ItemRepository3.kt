/*
 * Connects a remote API (dao) with a local query store (dataSource) for Item records. Many
 * operations call the API and turn the call into a Single. They then write the returned items with
 * dataSource.insert(..., null, true) and use small Function mappers to emit the API result instead
 * of the insert's own value. The batch methods stream ids through per-id API calls into
 * ItemBatchAction, which reaches back into this class through the companion helpers
 * getQueryRepository and isInParent. fetch answers each query type from the API and strips VERSION
 * items, and refresh rewrites the Trash query's rows from the API list.
 */
package com.ixlalor.mobile.items

import android.annotation.SuppressLint
import app.http.progress.ProgressListener
import app.net.call.ApiCall
import app.pelteto.api.PelteToApi
import com.ixlalor.mobile.data.common.AbstractRepository
import com.ixlalor.mobile.data.common.QueryRepository
import com.ixlalor.mobile.entities.ids
import com.ixlalor.mobile.entities.isBin
import com.ixlalor.mobile.entities.isSync
import com.ixlalor.mobile.errors.ErrorCodeException
import com.ixlalor.mobile.util.ContinuationCallback
import com.ixlalor.mobile.util.PageObservables
import com.ixlalor.mobile.util.PageObservables.toSingle
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.ItemSearchResult
import com.ixlalor.pelteto.entities.ItemVersionType
import com.ixlalor.pelteto.entities.SortOrder
import com.ixlalor.pelteto.rest.entities.ItemRestSort
import com.ixlalor.pelteto.rest.entities.ItemType
import com.ixlalor.pelteto.rest.entities.PaginatedCollection
import com.ixlalor.pelteto.rest.errors.ApiErrorCode
import com.ixlalor.pelteto.rest.errors.RestError
import io.reactivex.Completable
import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.InputStream

/**
 * The constructor arguments go straight to AbstractRepository, and the dao and dataSource fields
 * used below come from that superclass.
 */
class ItemRepository3(dao: PelteToApi,
                             dataSource: QueryRepository<Item, ItemQuery, ItemSortOrder>
) : AbstractRepository<Item, ItemQuery, ItemSortOrder>(dao, dataSource), ItemRepository2 {

    /**
     * Fetches through getItemShared and caches the item, then emits the fetched item rather than
     * the insert result. An error in either step ends the Single with that error.
     */
    override fun getItemById(id: String): Single<Item> {
        return dao.getItemShared(id).toSingle()
            .flatMap { item -> dataSource.insert(listOf(item), null, true).map(FavoriteRemovedMapper(item)) }
    }

    /**
     * This is a cache-first lookup. concat subscribes to remote only after local completes, and
     * local is empty only when the store has no row, so a cached hit never calls the API.
     * firstOrError takes the first item and disposes the rest.
     */
    override fun getItemByLink(id: String): Single<Item> {
        val local = dataSource.query(ItemQuery.ItemByIdQuery(id), null, SortOrder.ASC)
            .flatMapObservable(FirstItemMapper.instance)
        val remote = dao.getItemByToken(id).toSingle()
            .flatMapObservable {
                return@flatMapObservable dataSource.insert(listOf(it), null, true)
                    .flatMapObservable(CachedItemMapper(it))
            }
        return Observable.concat(local, remote)
            .firstOrError()
    }

    /**
     * Each id goes to renameItem together with destFolder's id. flatMap runs these calls
     * concurrently, so results reach ItemBatchAction in completion order, not id order. Callers
     * see only completion or the first error.
     */
    override fun updateItems(itemIds: List<String>, destFolder: Item): Completable {
        return Observable.fromIterable(itemIds)
            .flatMap {
                dao.renameItem(it, destFolder.id).toSingle().toObservable()
            }
            .compose(
                ItemBatchAction(
                    this,
                    destFolder,
                )
            )
            .ignoreElements()
    }

    /**
     * Returns false only when destFolder is not sync, the item has a parentId, and that parent is
     * found locally and is sync. A parent missing from the store counts as allowed. blockingGet
     * holds the calling thread until the local query finishes.
     */
    private fun isMoveAllowed(item: Item, destFolder: Item): Boolean {
        if (!destFolder.isSync && item.parentId != null) {
            val parentFolder = dataSource.query(ItemQuery.ItemByIdQuery(item.parentId), null, SortOrder.ASC)
                .blockingGet().firstOrNull()
            if (parentFolder?.isSync == true) {
                return false
            }
        }
        return true
    }

    /**
     * Follows the same pattern as getItemById, using getItemThumbnail as the source and
     * FavoriteAddedMapper to emit the fetched item.
     */
    override fun getItem(id: String): Single<Item> {
        return dao.getItemThumbnail(id).toSingle()
            .flatMap { item -> dataSource.insert(listOf(item), null, true).map(FavoriteAddedMapper(item)) }
    }

    /**
     * Uses getItemPreview per id and passes no destination folder to ItemBatchAction. The stream
     * reports only completion or error.
     */
    override fun removeItems(itemIds: List<String>): Completable {
        return Observable.fromIterable(itemIds)
            .flatMap {
                dao.getItemPreview(it).toSingle().toObservable()
            }
            .compose(
                ItemBatchAction(
                    this,
                    null,
                )
            ).ignoreElements()
    }

    /**
     * Uses getItemMeta per id with no destination folder, and otherwise matches removeItems.
     */
    override fun downloadItems(itemIds: List<String>): Completable {
        return Observable.fromIterable(itemIds)
            .flatMap {
                dao.getItemMeta(it).toSingle().toObservable()
            }
            .compose(
                ItemBatchAction(
                    this,
                    null,
                )
            ).ignoreElements()
    }

    /**
     * Only directories are written to the store, but the caller gets every fetched item except
     * VERSION ones. For example, if the API returns a dir, a file and a VERSION file, the insert
     * gets the dir and the result is the dir and the file.
     */
    override fun listItems(parentId: String): Single<List<Item>> {
        val getItems = dao.listItemsIn(parentId).toSingle()
            .flatMap { items ->
                val dirs = items.filter(Item::isDir)
                return@flatMap dataSource.insert(
                    dirs, null, true
                ).map(NonVersionListMapper(items))
            }

        return getItems
    }

    override fun uploadFile(name: String, size: Long?, stream: InputStream, listener: Observer<Float>?): Completable {
        // A null listener passes no progress listener to uploadItem.
        val progress = listener?.createProgressListener()
        val result = dao.uploadItem(name, size, stream, progress).toSingle()
        // Every upload error is passed on. Only FORBIDDEN_FILE_EXTENSION first deletes the local
        // row whose id equals name.
        val handleError = result.onErrorResumeNext(Function<Throwable, SingleSource<out Item>> {
            val error = it as? RestError
            if (error?.code != ApiErrorCode.FORBIDDEN_FILE_EXTENSION) {
                // Re-emit the error so that the insert below is skipped
                Single.error(it)
            } else {
                // onErrorComplete keeps a failed delete from replacing the original upload error.
                dataSource.delete(ItemQuery.ItemByIdQuery(name)).onErrorComplete()
                    .andThen(Single.error<Item>(it))
            }
        })
        // On success the returned item is cached, and only completion reaches the caller.
        return handleError.flatMap { dataSource.insert(listOf(it), null, true) }.ignoreElement()
    }

    /**
     * Sends itemId and newName to dao.getItem and caches the item it returns.
     */
    override fun renameItem(itemId: String, newName: String): Completable {
        return dao.getItem(itemId, newName).toSingle()
            .flatMap {
                dataSource.insert(listOf(it), null, true)
            }.ignoreElement()
    }

    override fun deleteItems(itemIds: List<String>): Completable {
        // The API answers with a list of ids, and only those rows are removed locally, before the
        // outcome check runs.
        val all = dao.listUserIds(itemIds).toSingle()
        return all.flatMapCompletable(
            { ids ->
                dataSource.delete(ItemQuery.ItemsByIdsQuery(ids))
                    .andThen(Completable.fromAction {
                        // Succeeds when every requested id came back. An empty list fails with a
                        // plain Exception, and a partial list fails with ErrorCodeException
                        // holding the difference in count. For example, with 5 requested and 3
                        // returned, the 3 local rows are deleted and then ErrorCodeException(2) is
                        // raised.
                        if (ids.containsAll(itemIds)) {
                            return@fromAction
                        }
                        if (ids.isEmpty()) {
                            throw Exception("No item deleted")
                        }
                        throw ErrorCodeException(itemIds.size - ids.size)
                    })
            }
        )
    }


    /**
     * The Rx stream from observe for TrashQuery, sorted by NAME_AND_DIR ascending, is exposed as a
     * Flow.
     */
    override fun observeItems(): Flow<List<Item>> {
        return observe(ItemQuery.TrashQuery, ItemSortOrder.NAME_AND_DIR, SortOrder.ASC).asFlow()
    }


    @SuppressLint("CheckResult")
    override suspend fun refresh() {
        val call = dao.listItems()
        // Suspends until the enqueued call answers through ContinuationCallback. Cancelling the
        // coroutine cancels the call.
        val restFavorites = suspendCancellableCoroutine<PaginatedCollection<Item>> { continuation ->
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(ContinuationCallback(continuation) as ApiCall.ApiCallback<PaginatedCollection<Item>>)
        }
        val restItems: List<Item> = restFavorites.collection
        // blockingGet holds the coroutine's thread while the local store is read.
        var localItems = query(ItemQuery.TrashQuery, ItemSortOrder.NAME_AND_DIR, SortOrder.ASC).blockingGet()
        // Local favorites that are no more favorites
        val mismatch = localItems.ids().toSet().minus(restItems.ids().toSet())
        val deprecatedFavorites = localItems.filter {
            it.id in mismatch
        }
        deprecatedFavorites.forEach {
            it.isFavorite = false
        }
        // Nothing is deleted here. Entries that were dropped stay in the store with the flag
        // cleared.
        localItems = restItems + deprecatedFavorites
        dataSource.insert(localItems, null, true).blockingGet()
    }


    /**
     * Dispatches on the query type, and every branch's list then passes through
     * NonVersionItemsFilter. Query types not matched below fail the Single with
     * IllegalStateException naming the query.
     */
    override fun fetch(
        query: ItemQuery,
        sortBy: ItemSortOrder?,
        sortOrder: SortOrder
    ): Single<List<Item>> {
        return when (query) {
            is ItemQuery.ChildrenQuery -> {
                PageObservables.collectAllPages(
                    dao.listItemsPage(
                        query.parentId,
                        when (sortBy) {
                            // A null sortBy sends no sort to the API, and each local order maps to
                            // one ItemRestSort value.
                            null -> null
                            ItemSortOrder.NAME_AND_DIR -> ItemRestSort.NAME
                            ItemSortOrder.LAST_MODIFICATION_DATE -> ItemRestSort.LAST_MODIFIED
                        },
                        sortOrder,
                        null,
                        null
                    ),
                    dao::listItemsInFolder
                )
            }
            // RootFolderMapper keeps the top-level non-bin folders and reparents them under
            // Item.ROOT_ID.
            ItemQuery.RootQuery -> dao.listItemsByType(ItemType.ROOTS).toSingle()
                .map(RootFolderMapper.instance)
            ItemQuery.CollaborativeFoldersQuery -> dao.listItemsByType(ItemType.COLLABORATIVE).toSingle()
            ItemQuery.DropboxFoldersQuery -> dao.listItemsByType(ItemType.DROP_BOX).toSingle()
            // Reads the pending rows locally, then fetches those ids remotely through the
            // ItemsByIdsQuery branch. An empty local result still makes that call with an empty id
            // list.
            ItemQuery.PendingQuery -> dataSource.query(ItemQuery.PendingQuery, sortBy, sortOrder).flatMap {
                fetch(ItemQuery.ItemsByIdsQuery(it.ids()), sortBy, sortOrder)
            }
            is ItemQuery.ItemByIdQuery -> dao.getItemByToken(query.itemId).toSingle()
                .map(ItemToListMapper.instance)
            is ItemQuery.ItemsByIdsQuery -> PageObservables.collectAllPages(
                dao.listItemsByTokens(query.itemIds),
                dao::listItemsInFolder
            )
            is ItemQuery.ItemsByHashQuery -> dao.listItemsRecent(query.hash).toSingle()
                .flatMap { items ->
                    val itemsIds = items.map { it.id }
                    // The ids from the recent list are passed on, and the paging lambda sends the
                    // same ids with every later page request.
                    val groupIds = dao.listOwnedItems(itemsIds)
                    PageObservables.collectAllPages(groupIds) { dao.listItemsWithIds(it, itemsIds) }
                }
            else -> Single.error<List<Item>>(IllegalStateException("$query not available"))
        }
            .map(NonVersionItemsFilter.instance)
    }


    override fun searchItems(
        name: String
    ): Single<List<ItemSearchResult>> {
        // All result pages are gathered into one list before filtering.
        val searchResults = PageObservables.collectAllPages(
            dao.searchItems(name, null, null, null, null, null, null, 100),
            dao::searchItemsIn
        )
            .map { with(it) {
                filter { item -> item.item.parentId != null } // results without a parent are dropped
            } }
        // Each distinct item is cached once, with distinctBy keeping the first occurrence per id.
        // The caller still gets every filtered result, repeats included.
        return searchResults.flatMap { results ->
            dataSource.insert(
                results.map(ItemSearchResult::item).distinctBy(Item::id), null, true
            ).map(SearchResultsMapper(results))
        }
    }

    /**
     * Caches every listed item and emits the first. An empty list makes first() throw, and
     * RxJava's map turns that into an error on the Single.
     */
    override fun getItemInDir(parentId: String, name: String): Single<Item> {
        return dao.listItemsFiltered(parentId, name, null).toSingle()
            .flatMap { items -> dataSource.insert(items, null, true).map(CreatedFileMapper(items)) }
    }

    /**
     * Caches the items returned by moveItems and then completes. The inserted values themselves
     * are discarded.
     */
    override fun moveItem(parentId: String, name: String): Completable {
        return dao.moveItems(parentId, name, null).toSingle()
            .flatMapCompletable { items -> dataSource.insert(items, null, true).ignoreElement() }
    }

    /**
     * Discards the insert result and emits the item captured at construction.
     * FavoriteRemovedMapper below does the same.
     */
    private class FavoriteAddedMapper(private val item: Item) : Function<Any, com.ixlalor.pelteto.entities.Item> {
        override fun apply(ignored: Any): Item {
            return this.item
        }
    }

    private class FavoriteRemovedMapper(private val item: Item) : Function<Any, com.ixlalor.pelteto.entities.Item> {
        override fun apply(ignored: Any): Item {
            return this.item
        }
    }

    /**
     * Discards the insert result and returns every search result, not just the distinct items that
     * were cached.
     */
    private class SearchResultsMapper(private val results: List<ItemSearchResult>) : Function<Any, List<ItemSearchResult>> {
        override fun apply(ignored: Any): List<ItemSearchResult> {
            return this.results
        }
    }


    /**
     * Copies the items in their original order, skipping those whose version is VERSION.
     */
    private class NonVersionListMapper(private val items: List<Item>) : Function<Any, List<Item>> {
        @Throws(Exception::class)
        override fun apply(ignored: Any): List<Item> {
            val results = ArrayList<Item>()
            for (item in items) {
                if (item.version != ItemVersionType.VERSION) {
                    results.add(item)
                }
            }
            return results
        }
    }

    /**
     * An empty list yields an empty Observable, which lets concat in getItemByLink move on to the
     * remote source.
     */
    private class FirstItemMapper : Function<List<Item>, Observable<Item>> {
        override fun apply(items: List<com.ixlalor.pelteto.entities.Item>)
                : Observable<Item> {
            val item = items.firstOrNull()
            return if (item != null) Observable.just(item) else Observable.empty()
        }

        companion object {
            val instance: FirstItemMapper = FirstItemMapper()
        }
    }

    /**
     * Emits the captured item once the insert succeeds, so a remote lookup yields exactly one
     * item.
     */
    private class CachedItemMapper(private val item: Item) : Function<Any, Observable<Item>> {

        @Throws(Exception::class)
        override fun apply(ignored: Any): Observable<Item> {
            return Observable.just(item)
        }
    }

    /**
     * Shared stateless filter applied at the end of every fetch branch.
     */
    private class NonVersionItemsFilter : Function<List<Item>, List<Item>> {

        @Throws(Exception::class)
        override fun apply(items: List<Item>): List<Item> {
            return items.filter { it.version != ItemVersionType.VERSION }
        }

        companion object {
            val instance: NonVersionItemsFilter = NonVersionItemsFilter()
        }
    }

    private class RootFolderMapper : Function<List<Item>, List<Item>> {
        override fun apply(items: List<Item>): List<Item> {
            // Keeps the top level folders that are not the bin
            val result = items.filterNot { it.isBin || !it.parentId.isNullOrBlank() }
            // The kept Item objects are changed in place, so the same instances seen elsewhere
            // also get ROOT_ID as their parent.
            result.forEach {
                it.parentId = Item.ROOT_ID
            }
            return result
        }

        companion object {
            val instance = RootFolderMapper()
        }
    }

    companion object {

        /**
         * Local store of the repository, for ItemBatchAction.
         */
        @JvmStatic
        fun getQueryRepository(repository: ItemRepository3): QueryRepository<Item, ItemQuery, ItemSortOrder> =
            repository.dataSource

        /**
         * Whether item may be stored under destFolder, for ItemBatchAction.
         */
        @JvmStatic
        fun isInParent(repository: ItemRepository3, item: Item, destFolder: Item): Boolean =
            repository.isMoveAllowed(item, destFolder)

        /**
         * Each onProgress call pushes bytesWritten / totalBytes as a fraction, so 512 of 2048
         * gives 0.25. A totalBytes of zero yields NaN or Infinity under float division. The id
         * argument is ignored, and onComplete or onError is never sent here.
         */
        private fun Observer<Float>.createProgressListener(): ProgressListener {
            val emitter = this
            return object : ProgressListener {
                override fun onProgress(id: Long, bytesWritten: Long, totalBytes: Long) {
                    emitter.onNext(bytesWritten.toFloat() / totalBytes)
                }
            }
        }

        /**
         * Wraps the single item from getItemByToken so that ItemByIdQuery returns a list like the
         * other branches.
         */
        private class ItemToListMapper : Function<Item, List<Item>> {
            override fun apply(item: Item): List<Item> {
                return listOf(item)
            }

            companion object {
                val instance: ItemToListMapper = ItemToListMapper()
            }
        }

        /**
         * Returns the first listed item. It throws when the list is empty, which surfaces as an
         * error on the Single.
         */
        private class CreatedFileMapper(private val createdFile: List<Item>) : Function<Any, Item> {
            override fun apply(ignored: Any): Item {
                return this.createdFile.first()
            }
        }
    }
}
