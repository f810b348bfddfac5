/*
 * Room row for a contact: the id is the primary key, the names are plain columns the DAO sorts by,
 * and the whole Contact sits in one column that needs a type converter.
 */
package com.ixlalor.mobile.contacts

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.ixlalor.pelteto.entities.Contact

@Entity(
    tableName = "contacts"
)
class ContactEntity(
    @PrimaryKey
    @ColumnInfo(name = "id") val contactId: String,
    @ColumnInfo(name = "first_name") val firstName: String,
    @ColumnInfo(name = "last_name") val lastName: String,
    @ColumnInfo(name = "type") val type: String,
    @ColumnInfo(name = "contact") val contact: Contact
)
