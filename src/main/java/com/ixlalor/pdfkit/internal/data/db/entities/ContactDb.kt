/*
 * Room entity for a contact keyed by id. Annotations and recipients reference it and are deleted
 * along with it.
 */
package com.ixlalor.pdfkit.internal.data.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "contact")
internal data class ContactDb(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "first_name") val firstName: String,
    @ColumnInfo(name = "last_name") val lastName: String
)
