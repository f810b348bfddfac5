/*
 * Builds a query from a folder id, fetches the matching items (plus the collaborative folders when
 * starred) and passes the list to the repository's insert with the flag set. For each entry the
 * insert result reports as deleted, it then clears that entry's stored preview or stored item in
 * the preview storage. It all runs in one reactive chain, and the returned Completable drops the
 * list result.
 */
package com.ixlalor.mobile.actions.impl

import com.ixlalor.mobile.items.ItemQuery
import com.ixlalor.mobile.items.ItemRepository2
import com.ixlalor.mobile.entities.isMainImage
import com.ixlalor.mobile.entities.isMp4
import com.ixlalor.mobile.entities.isPdf
import com.ixlalor.mobile.managers.PreviewStorage
import com.ixlalor.mobile.items2.ItemStarring
import com.ixlalor.pelteto.entities.SortOrder
import io.reactivex.Completable

class ItemPreviewLoader(private val itemRepository: ItemRepository2,
                        private val previewManager: PreviewStorage) : ItemStarring {
    /**
     * Fetches the items of the given folder, stores them and updates the preview of each stored item.
     * If starred, the collaborative folders are fetched and stored along with them.
     */
    override fun setStarred(id: String, starred: Boolean): Completable {
        // Four reserved ids map to fixed queries; any other id is treated as a folder, so "abc"
        // gives ChildrenQuery("abc").
        val query = when (id) {
            "root" -> ItemQuery.RootQuery
            "collaborative" -> ItemQuery.CollaborativeFoldersQuery
            "dropbox" -> ItemQuery.DropboxFoldersQuery
            "in_sync" -> ItemQuery.PendingQuery
            else -> ItemQuery.ChildrenQuery(id)
        }
        return (if (starred) {
            // The collaborative fetch starts only after the first list arrives, and its items are
            // appended after that list.
            itemRepository.fetch(query, null, SortOrder.ASC).flatMap { items ->
                itemRepository.fetch(ItemQuery.CollaborativeFoldersQuery, null, SortOrder.ASC).map { collaborativeItems ->
                    val allItems = items.toMutableList()
                    allItems.addAll(collaborativeItems)
                    allItems
                }
            }
        } else {
            itemRepository.fetch(query, null, SortOrder.ASC)
        })
                .flatMap {
                    // When starred, the combined list is still inserted under the original query.
                    itemRepository.insert(it, query, true)
                }
                .map {
                    // update the preview of each stored item
                    it.deleted.forEach {
                        val contentType = it.contentType
                        // "image/png" tries the main image and then a PDF preview, "video/mp4" or
                        // "audio/mpeg" take an MP4 preview, and anything else takes a PDF preview;
                        // null previews give null.
                        val previews = when {
                            contentType.startsWith("image/") -> {
                                it.previews?.find { it.isMainImage } ?: it.previews?.find { it.isPdf }
                            }
                            contentType.startsWith("audio/") || contentType.startsWith("video/") -> {
                                it.previews?.find { it.isMp4 }
                            }
                            else -> {
                                it.previews?.find { it.isPdf }
                            }
                        }
                        // With no matching preview, the item alone is passed to deleteStoredItem.
                        if (previews != null) {
                            previewManager.deleteStoredPreview(it, previews!!)
                        } else {
                            previewManager.deleteStoredItem(it)
                        }
                    }
                }
                .ignoreElement()
    }
}
