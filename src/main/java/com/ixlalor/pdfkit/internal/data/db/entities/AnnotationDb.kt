/*
 * Room row for an annotation, keyed by local_id. remote_id is unique when set, though SQLite lets
 * many rows leave it null. author_id must match a contact, and deleting that contact deletes its
 * annotations.
 */
package com.ixlalor.pdfkit.internal.data.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import org.threeten.bp.Instant

@Entity(
    tableName = "annotation",
    indices = [Index(value = ["remote_id"], unique = true), Index("author_id")],
    foreignKeys = [ForeignKey(entity = ContactDb::class,
        parentColumns = ["id"], childColumns = ["author_id"],
        onDelete = ForeignKey.CASCADE)])
/**
 * The Instant fields need a Room type converter such as InstantConverter.
 */
internal data class AnnotationDb(
    @PrimaryKey @ColumnInfo(name = "local_id") val localId: String,
    @ColumnInfo(name = "remote_id") val remoteId: String?,
    @ColumnInfo(name = "item_id") val itemId: String,
    @ColumnInfo(name = "author_id") val authorId: String,
    @ColumnInfo(name = "creation_date") val creationDate: Instant,
    @ColumnInfo(name = "modification_date") val modificationDate: Instant,
    @ColumnInfo(name = "to_sync") val toSync: Boolean,
    val xfdf: String
)
