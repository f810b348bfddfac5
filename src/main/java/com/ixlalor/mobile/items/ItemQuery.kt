/*
 * Closed set of item query specifications: parameterless objects name fixed views, and classes
 * carry a parent id, state, id, id list or hash. ItemRepository's exhaustive when expressions map
 * each one to a DAO call.
 */
package com.ixlalor.mobile.items

import com.ixlalor.mobile.data.common.QuerySpec
import com.ixlalor.pelteto.entities.Item

sealed class ItemQuery : QuerySpec<Item> {
    object AllItemsQuery : ItemQuery()
    object RootQuery : ItemQuery()
    object CollaborativeFoldersQuery : ItemQuery()
    object DropboxFoldersQuery : ItemQuery()
    object PendingQuery : ItemQuery()
    object TrashQuery : ItemQuery()
    class ChildrenQuery(val parentId: String) : ItemQuery()
    class SyncStateQuery(val state: String) : ItemQuery()
    class ItemByIdQuery(val itemId: String) : ItemQuery()
    class ItemsByIdsQuery(val itemIds: List<String>) : ItemQuery()
    class ItemsByHashQuery(val hash: String) : ItemQuery()
}
