/*
 * Room data access for the items table. Plain and Flowable queries read ItemWithVersions rows with
 * their relations inside a transaction. The sync_state column is changed with bitwise updates,
 * either on given rows, down through descendants with recursive CTEs, or up through ancestors.
 * Methods taking id lists or sets hand them to the chunk helpers, which call the protected
 * single-statement methods. observeItemsByIds puts the combined result back into the caller's id
 * order. applyChanges writes an item merge result and then passes the preview merge result to the
 * preview DAO.
 */
package com.ixlalor.mobile.items

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.room.Update
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.ixlalor.mobile.data.common.AppDatabase
import com.ixlalor.mobile.data.common.ListMerger
import com.ixlalor.mobile.data.common.combineChunks
import com.ixlalor.mobile.data.common.flatMapChunks
import com.ixlalor.mobile.data.common.forEachChunk
import com.ixlalor.mobile.data.common.toItemEntity
import com.ixlalor.mobile.preview.PreviewEntity
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.SortOrder
import io.reactivex.Flowable

/**
 * The database is kept only to run transactions and to reach the preview DAO; Room generates the
 * abstract members.
 */
@Dao
abstract class ItemDao (private val database: AppDatabase) {

    /**
     * is_dir DESC puts directories (1) before files (0), and then names sort with the LOCALIZED
     * collation; most list queries here use this same order.
     */
    @Query("SELECT * FROM items ORDER BY is_dir DESC, name COLLATE LOCALIZED")
    @Transaction
    abstract fun getAllItems(): List<ItemWithVersions>

    /**
     * Room re-emits the whole list whenever the items table changes.
     */
    @Query("SELECT * FROM items ORDER BY is_dir DESC, name COLLATE LOCALIZED")
    @Transaction
    abstract fun observeAllItems(): Flowable<List<ItemWithVersions>>

    /**
     * Room's default insert conflict strategy is ABORT, so an id that already exists throws.
     */
    @Insert
    protected abstract fun insertItems(items: List<ItemEntity>)

    @Delete
    abstract fun deleteItems(items: List<ItemEntity>)

    @Update
    protected abstract fun updateItems(items: List<ItemEntity>)

    @Query("SELECT * FROM items WHERE parent_id = :parentId ORDER BY is_dir DESC, name COLLATE LOCALIZED")
    @Transaction
    abstract fun getChildrenOrdered(parentId: String): List<ItemWithVersions>

    /**
     * observedEntities is needed because Room cannot parse raw SQL to learn which table to watch
     * for the Flowable.
     */
    @RawQuery(observedEntities = [ItemEntity::class])
    @Transaction
    protected abstract fun observeRawQuery(query: SupportSQLiteQuery): Flowable<List<ItemWithVersions>>

    /**
     * Only fixed literals are placed into the SQL, and parentId is bound as an argument. A null or
     * any other sortBy falls back to name. Example: LAST_MODIFICATION_DATE with DESC gives "ORDER
     * BY is_dir DESC, modification_date DESC", so the direction applies only to the second key and
     * directories stay first.
     */
    fun observeChildrenSorted(parentId: String, sortBy: ItemSortOrder?, order: SortOrder): Flowable<List<ItemWithVersions>> {
        val sortColumn = when (sortBy) {
            ItemSortOrder.LAST_MODIFICATION_DATE -> "modification_date"
            else -> "name COLLATE LOCALIZED"
        }
        // Any order other than ASC gives DESC.
        val sortOrder = if (order == SortOrder.ASC) "ASC" else "DESC"
        @Suppress("SqlResolve")
        val sql = "SELECT * FROM items WHERE parent_id = ? ORDER BY is_dir DESC, $sortColumn $sortOrder"

        return observeRawQuery(SimpleSQLiteQuery(sql, arrayOf(parentId)))
    }

    /**
     * The query sorts by name, not by the order of ids, unlike observeItemsByIds.
     */
    fun getItemsByIds(ids: List<String>): List<ItemWithVersions> =
        ids.flatMapChunks(this::queryItemsByIds)

    /**
     * A null id returns null without touching the database.
     */
    fun getItemById(id: String?): ItemWithVersions? =
        if (id == null) null else queryItemsByIds(listOf(id)).firstOrNull()

    /**
     * Ids with no row give nothing, and repeated ids still match one row.
     */
    @Query("SELECT * FROM items WHERE id IN ( :ids ) ORDER BY name COLLATE LOCALIZED")
    @Transaction
    protected abstract fun queryItemsByIds(ids: List<String>): List<ItemWithVersions>

    /**
     * Example: ids [b, x, a] where only a and b exist emits [b, a].
     */
    fun observeItemsByIds(ids: List<String>): Flowable<List<ItemWithVersions>> =
        ids.combineChunks(this::queryObservedItemsByIds)
            .map { currentItems -> orderByIds(currentItems, ids) }

    @Query("SELECT * FROM items WHERE id IN ( :ids ) ORDER BY name COLLATE LOCALIZED")
    @Transaction
    protected abstract fun queryObservedItemsByIds(ids: List<String>): Flowable<List<ItemWithVersions>>

    /**
     * Media means a content_type starting with audio/, image/ or video/; directories are not
     * sorted first here.
     */
    @Query("SELECT * FROM items WHERE parent_id = :parentId AND (content_type LIKE 'audio/%' OR content_type LIKE 'image/%' OR content_type LIKE 'video/%') ORDER BY name COLLATE LOCALIZED")
    @Transaction
    abstract fun observeMediaChildren(parentId: String): Flowable<List<ItemWithVersions>>

    @Query("SELECT * FROM items WHERE parent_id = :parentId AND (content_type LIKE 'audio/%' OR content_type LIKE 'image/%' OR content_type LIKE 'video/%') ORDER BY name COLLATE LOCALIZED")
    @Transaction
    abstract fun getMediaChildren(parentId: String): List<ItemWithVersions>

    /**
     * The CTE starts from itemId and adds each directory whose parent is already in the set. The
     * outer select then returns every item whose parent is in the set, which is all descendants at
     * any depth but not itemId itself. Example: A holds directory B, which holds file c; the set
     * is {A, B}, so the result is B and c. UNION drops repeats, so the walk ends. The result has
     * no ORDER BY.
     */
    @Query("WITH RECURSIVE observeChildren(x) AS (values(:itemId) UNION\n" +
            "\t\t\tSELECT id FROM items, observeChildren WHERE parent_id = x AND is_dir = 1)\n" +
            "\t\t\tSELECT * FROM items WHERE parent_id in observeChildren")
    @Transaction
    abstract fun observeChildrenRecursive(itemId: String): Flowable<List<ItemWithVersions>>

    @Query("SELECT * FROM items WHERE is_favorite = 1 ORDER BY is_dir DESC, name COLLATE LOCALIZED")
    @Transaction
    abstract fun getFavoriteItems(): List<ItemWithVersions>

    @Query("SELECT * FROM items WHERE is_favorite = 1 ORDER BY is_dir DESC, name COLLATE LOCALIZED")
    @Transaction
    abstract fun observeFavoriteItems(): Flowable<List<ItemWithVersions>>

    @Query("SELECT * FROM items WHERE content_type = :contentType ORDER BY is_dir DESC, name COLLATE LOCALIZED")
    @Transaction
    abstract fun getItemsByContentType(contentType: String): List<ItemWithVersions>

    @Query("SELECT * FROM items WHERE content_type = :contentType ORDER BY is_dir DESC, name COLLATE LOCALIZED")
    @Transaction
    abstract fun observeItemsByContentType(contentType: String): Flowable<List<ItemWithVersions>>

    /**
     * Returns items with bit 1 of sync_state set whose parent is null or lacks that bit. Example:
     * if folder F and its file f both have the bit, only F is returned; if F lacks it, f is
     * returned.
     */
    @Query("SELECT * FROM items WHERE sync_state & 1 > 0 AND (parent_id IS NULL OR parent_id NOT IN (SELECT parent.id FROM items AS parent WHERE (parent.sync_state & 1) > 0)) ORDER BY is_dir DESC, name COLLATE LOCALIZED")
    @Transaction
    abstract fun observePendingRoots(): Flowable<List<ItemWithVersions>>

    @Query("SELECT * FROM items WHERE sync_state & 1 > 0 AND (parent_id IS NULL OR parent_id NOT IN (SELECT parent.id FROM items AS parent WHERE (parent.sync_state & 1) > 0)) ORDER BY is_dir DESC, name COLLATE LOCALIZED")
    @Transaction
    abstract fun getPendingRootItems(): List<ItemWithVersions>

    /**
     * Only the item itself must be media; the parent test looks at parents of any type.
     */
    @Query("SELECT * FROM items WHERE sync_state & 1 > 0 AND (content_type LIKE 'audio/%' OR content_type LIKE 'image/%' OR content_type LIKE 'video/%') AND (parent_id IS NULL OR parent_id NOT IN (SELECT parent.id FROM items AS parent WHERE (parent.sync_state & 1) > 0)) ORDER BY name COLLATE LOCALIZED")
    @Transaction
    abstract fun observePendingMedia(): Flowable<List<ItemWithVersions>>

    @Query("SELECT * FROM items WHERE sync_state & 1 > 0 AND (content_type LIKE 'audio/%' OR content_type LIKE 'image/%' OR content_type LIKE 'video/%') AND (parent_id IS NULL OR parent_id NOT IN (SELECT parent.id FROM items AS parent WHERE (parent.sync_state & 1) > 0)) ORDER BY name COLLATE LOCALIZED")
    @Transaction
    abstract fun getPendingMediaRoots(): List<ItemWithVersions>

    @Query("WITH RECURSIVE getChildren(x) AS (values(:itemId) UNION\n" +
            "\t\t\tSELECT id FROM items, getChildren WHERE parent_id = x AND is_dir = 1)\n" +
            "\t\t\tSELECT * FROM items WHERE parent_id in getChildren")
    @Transaction
    abstract fun getChildrenRecursive(itemId: String): List<ItemWithVersions>

    /**
     * Recursion starts from the direct children of ids, so the ids themselves are not updated; it
     * then reaches every descendant.
     */
    @Query("WITH RECURSIVE updateChildrenSyncState(x) AS (\n" +
            "\t\tSELECT id FROM items WHERE parent_id IN (:ids)\n" +
            "\t\tUNION\n" +
            "\t\tSELECT id FROM items, updateChildrenSyncState WHERE parent_id = x\n" +
            "\t\t)\n" +
            "\t\tUPDATE items SET sync_state = ((sync_state | :syncStateToAdd) & ~:syncStateToRemove) WHERE id in updateChildrenSyncState")
    /**
     * The new value is (old | add) & ~remove, so remove wins when a bit is in both. Example: old
     * 0b0100, add 0b0011, remove 0b0001 gives 0b0111 & ~1 = 0b0110. Unlike the is_dir walks, this
     * one follows files too.
     */
    @Transaction
    protected abstract fun updateChildrenSyncStateByIds(ids: List<String>, syncStateToAdd: Int, syncStateToRemove: Int)

    /**
     * Defaults of 0 leave every value unchanged, since (s | 0) & ~0 = s.
     */
    fun updateChildrenSyncStateRecursive(ids: Set<String>, syncStateToAdd: Int = 0, syncStateToRemove: Int = 0) =
        forEachChunk(ids, { chunk -> updateChildrenSyncStateByIds(chunk, syncStateToAdd, syncStateToRemove) })

    @Query("WITH RECURSIVE addChildrenSyncState(x) AS (values(:itemId) UNION\n" +
            "\t\t\tSELECT id FROM items, addChildrenSyncState WHERE parent_id = x AND is_dir = 1)\n" +
            "\t\t\tUPDATE items SET sync_state = sync_state | :syncState WHERE id in addChildrenSyncState")
    /**
     * The set holds itemId and its descendant directories only, so files below it are not updated.
     */
    @Transaction
    abstract fun addChildrenSyncState2(itemId: String, syncState: Int)

    @Query("WITH RECURSIVE removeChildrenSyncState(x) AS (values(:itemId) UNION\n" +
            "\t\t\tSELECT id FROM items, removeChildrenSyncState WHERE parent_id = x)\n" +
            "\t\t\tUPDATE items SET sync_state = sync_state & ~:syncState WHERE id in removeChildrenSyncState")
    /**
     * There is no is_dir filter here, so itemId and all of its descendants, files included, are
     * cleared.
     */
    @Transaction
    abstract fun removeChildrenSyncState2(itemId: String, syncState: Int)

    @Query("WITH RECURSIVE updateParentsSyncState(x) AS (\n" +
            "\t\tSELECT DISTINCT parent_id FROM items WHERE id IN (:ids)\n" +
            "\t\tUNION\n" +
            "\t\tSELECT DISTINCT parent_id FROM items, updateParentsSyncState WHERE id = x\n" +
            "\t\t)\n" +
            "\t\tUPDATE items SET sync_state = ((sync_state | :syncStateToAdd) & ~:syncStateToRemove) WHERE sync_state & 1 = 1 AND id in updateParentsSyncState")
    /**
     * The walk starts at the parents of ids, so the ids themselves are not updated, and it climbs
     * to the root. The root's null parent_id enters the set but matches no row. Only rows that
     * already have bit 1 set change. Example: for c inside B inside A, the set is {B, A, null}.
     */
    @Transaction
    protected abstract fun updateParentsSyncStateByIds(ids: List<String>, syncStateToAdd: Int, syncStateToRemove: Int)

    fun updateParentsSyncStateRecursive(ids: Set<String>, syncStateToAdd: Int = 0, syncStateToRemove: Int = 0) =
        forEachChunk(ids, { chunk -> updateParentsSyncStateByIds(chunk, syncStateToAdd, syncStateToRemove) })

    @Query("WITH RECURSIVE removeParentsSyncState(x) AS (values(:itemId) UNION\n" +
            "\t\tSELECT parent_id FROM items, removeParentsSyncState WHERE id = x)\n" +
            "\t\tUPDATE items SET sync_state = sync_state & ~:syncState WHERE sync_state & 1 = 1 AND id in removeParentsSyncState")
    /**
     * Unlike updateParentsSyncStateByIds, the set begins with itemId itself, so that row is
     * cleared too if it has bit 1 set.
     */
    @Transaction
    abstract fun removeParentsSyncState2(itemId: String, syncState: Int)

    /**
     * Changes only the listed rows, with no recursion.
     */
    @Query("UPDATE items SET sync_state = ((sync_state | :syncStateToAdd) & ~:syncStateToRemove) WHERE id IN (:ids)")
    @Transaction
    protected abstract fun updateSyncStateByIds(ids: List<String>, syncStateToAdd: Int, syncStateToRemove: Int)

    fun updateSyncState(ids: Set<String>, syncStateToAdd: Int = 0, syncStateToRemove: Int = 0) =
        forEachChunk(ids, { chunk -> updateSyncStateByIds(chunk, syncStateToAdd, syncStateToRemove) })

    /**
     * runInTransaction commits when body returns and rolls back if it throws, then rethrows the
     * exception.
     */
    fun <T> inTransaction(body: () -> T): T = database.runInTransaction(java.util.concurrent.Callable(body))

    /**
     * It is open so that Room's generated subclass can wrap it in a transaction. A failure in the
     * inserts, updates, deletes or the preview changes rolls back all of them.
     */
    @Transaction
    open fun applyChanges(itemChanges: ListMerger.MergeResult<Item>, previewChanges: ListMerger.MergeResult<PreviewEntity>) {
        // Apply changes to items
        itemChanges.inserted.map { it.toItemEntity() }.let { insertItems(it) }
        itemChanges.updated.map { it.toItemEntity() }.let { updateItems(it) }
        // Room deletes rows by primary key, so only the ids of the converted entities matter.
        itemChanges.deleted.map { it.toItemEntity() }.let { deleteItems(it) }

        // Apply changes to previews
        database.previewDao().applyChanges(previewChanges);
    }

    companion object {
        // Returns the items in the order of ids, skipping ids without a matching item
        private fun orderByIds(items: Iterable<ItemWithVersions>, ids: List<String>): List<ItemWithVersions> {
            // associateBy keeps the last item for a repeated id, and rows whose item is null go
            // under a null key that no String id looks up.
            val itemMap = items.associateBy { it.item?.id }
            return ids.mapNotNull { itemMap[it] }
        }
    }
}
