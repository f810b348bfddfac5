/*
 * Room join table linking an annotation, by its remote id, to a contact, with one row per pair.
 * Deleting either the annotation or the contact removes the link.
 */
package com.ixlalor.pdfkit.internal.data.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

@Entity(
    tableName = "recipient",
    primaryKeys = ["annotation_remote_id", "contact_id"],
    indices = [Index("contact_id")],
    foreignKeys = [ForeignKey(entity = AnnotationDb::class,
        parentColumns = ["remote_id"], childColumns = ["annotation_remote_id"],
        onDelete = ForeignKey.CASCADE),
      ForeignKey(entity = ContactDb::class,
          parentColumns = ["id"], childColumns = ["contact_id"],
          onDelete = ForeignKey.CASCADE)])
/**
 * Only an annotation that already has a remote_id can have recipients, because the key references
 * that column.
 */
internal data class RecipientDb(
    @ColumnInfo(name = "annotation_remote_id") val annotationServerId: String,
    @ColumnInfo(name = "contact_id") val contactId: String
)
