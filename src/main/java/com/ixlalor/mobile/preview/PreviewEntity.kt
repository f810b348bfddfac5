/*
 * Maps one row of the previews table, keyed by item id, type and dimension and tied to an item
 * row, so deleting that item deletes its previews. The secondary constructor builds the row from a
 * Preview object. Equality and hashing use only the three key columns, so rows with the same key
 * match even when status, etag, link or download state differ.
 */
package com.ixlalor.mobile.preview

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import app.util.ObjectUtils
import com.ixlalor.mobile.items.ItemEntity
import com.ixlalor.pelteto.entities.Preview

@Entity(
    tableName = "previews",
    primaryKeys = ["item_id", "type", "dimension"],
    indices = [Index(name = "idx_item_id", value = ["item_id"])],
    foreignKeys = [
        ForeignKey(
            entity = ItemEntity::class,
            parentColumns = ["id"],
            childColumns = ["item_id"],
            onDelete = ForeignKey.CASCADE,
        )
    ]
)
class PreviewEntity(
    @ColumnInfo(name = "item_id")
    val itemId: String,

    @ColumnInfo(name = "type")
    val type: String,

    @ColumnInfo(name = "format")
    val format: String?,

    @ColumnInfo(name = "dimension")
    val dimension: String,

    @ColumnInfo(name = "status")
    val status: String,

    @ColumnInfo(name = "etag")
    val etag: String?,

    @ColumnInfo(name = "link")
    val link: String?,

    @ColumnInfo(name = "download_state")
    var downloadState: Int
) {
    /**
     * A null dimension is stored as an empty string because dimension is a non-null key column,
     * and status is stored by its name.
     */
    constructor(itemId: String, preview: Preview) :
            this(
                itemId,
                preview.type,
                preview.format,
                preview.dimension?.name ?: "",
                preview.status.name,
                preview.eTag,
                preview.link,
                preview.downloadState
            )

    // Equality is based on the primary key columns only
    override fun equals(other: Any?): Boolean {
        return when (other) {
            // Null and objects of any other type compare unequal.
            !is PreviewEntity -> false
            else -> ObjectUtils.safeEquals(itemId, other.itemId) &&
                    ObjectUtils.safeEquals(type, other.type) &&
                    ObjectUtils.safeEquals(dimension, other.dimension)
        }
    }

    /**
     * Hashes the same three fields that equals compares, so equal rows always share a hash.
     */
    override fun hashCode(): Int =
        (itemId.hashCode() * 31 + type.hashCode()) * 31 + dimension.hashCode()

    companion object
}
