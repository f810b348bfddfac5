/*
 * Room row for the items table, with id as the primary key and an index on parent_id for child and
 * recursive lookups. The full Item is stored in its own column as well.
 */
package com.ixlalor.mobile.items

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.ixlalor.pelteto.entities.Item
import org.threeten.bp.Instant

@Entity(
    tableName = "items",
    indices = [Index(value = ["parent_id"], name = "idx_item_parent_id")]
)
class ItemEntity(
    @PrimaryKey @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "parent_id") val parentId: String?,
    @ColumnInfo(name = "name") val name: String?,
    @ColumnInfo(name = "is_dir") val isDir: Boolean,
    @ColumnInfo(name = "modification_date") val modificationDate: Instant?,
    @ColumnInfo(name = "size") val size: Long,
    @ColumnInfo(name = "content_type") val contentType: String?,
    @ColumnInfo(name = "item") val item: Item,
    @ColumnInfo(name = "sync_state") val syncState: Int,
    @ColumnInfo(name = "is_favorite") val isFavorite: Boolean) {

    /**
     * The init block runs on every construction, including rows Room reads. It overwrites the
     * stored Item's syncState with the column value that the bitwise queries update.
     */
    init {
        item.syncState = syncState
    }

    companion object
}
