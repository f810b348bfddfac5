/*
 * Adds item operations to the ReactiveRepository contract for Item. These cover writes over lists
 * of ids, move and rename, a file upload from an InputStream, search, and single-item lookups.
 * Most return RxJava Completable or Single, while refresh suspends and observeItems gives a
 * coroutine Flow.
 */
package com.ixlalor.mobile.items

import com.ixlalor.mobile.data.common.ReactiveRepository
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.ItemSearchResult

import io.reactivex.Completable
import io.reactivex.Observer
import io.reactivex.Single

import java.io.InputStream

import kotlinx.coroutines.flow.Flow

/**
 * Item store keyed by ItemQuery and sorted by ItemSortOrder.
 */
interface ItemRepository2 : ReactiveRepository<Item, ItemQuery, ItemSortOrder> {
    fun downloadItems(itemIds: List<String>): Completable

    fun removeItems(itemIds: List<String>): Completable

    fun moveItem(itemId: String, destinationId: String): Completable

    fun updateItems(itemIds: List<String>, item: Item): Completable

    fun renameItem(itemId: String, newName: String): Completable

    fun deleteItems(itemIds: List<String>): Completable

    /**
     * Both id and progress are nullable, so callers may pass null for either.
     */
    fun uploadFile(parentId: String, id: Long?, inputStream: InputStream,
                   progress: Observer<Float>?): Completable

    fun searchItems(query: String): Single<List<ItemSearchResult>>

    fun getItem(id: String): Single<Item>

    fun getItemInDir(parentId: String, name: String): Single<Item>

    fun getItemById(id: String): Single<Item>

    fun getItemByLink(link: String): Single<Item>

    /**
     * Suspends until the favorites fetched from the server are merged into the local store.
     */
    suspend fun refresh()

    /**
     * Emits whole lists of items rather than single changes.
     */
    fun observeItems(): Flow<List<Item>>

    fun listItems(parent: String): Single<List<Item>>
}
