/*
 * Maps a list id to a repository query and relays the lists of items that the repository observes,
 * sorted as requested, dropping moved items from each emission.
 */
package com.ixlalor.mobile.actions.impl

import com.ixlalor.mobile.items2.ItemSearchListing
import com.ixlalor.mobile.items.ItemQuery
import com.ixlalor.mobile.items.ItemRepository2
import com.ixlalor.mobile.items.ItemSortOrder
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.SortOrder
import io.reactivex.Observable

class ObservingItemSource(private val itemRepository: ItemRepository2) : ItemSearchListing {

    /**
     * Four reserved ids select fixed queries, and any other string is taken as a parent folder id
     * whose children are observed; an item with a null parentId is always kept by the filter.
     */
    override fun listItems(listId: String, itemSortOrder: ItemSortOrder,
                           order: SortOrder): Observable<List<Item>> =
            itemRepository.observe(when (listId) {
                "root" -> ItemQuery.RootQuery
                "in_sync" -> ItemQuery.PendingQuery
                "collaborative" -> ItemQuery.CollaborativeFoldersQuery
                "dropbox" -> ItemQuery.DropboxFoldersQuery
                else -> ItemQuery.ChildrenQuery(listId)
            }, itemSortOrder, order).map { items ->
                // Hide items whose parent id marks them as moved
                items.filter { !(it.parentId?.contains("moved") ?: false) }
            }
}
