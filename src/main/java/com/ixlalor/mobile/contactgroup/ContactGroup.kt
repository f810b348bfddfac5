/*
 * Room join table linking contacts to groups, one row per contact id and group id pair; the pair
 * is the primary key, so a link is stored at most once, and deleting a contact or a group cascades
 * to its rows.
 */
package com.ixlalor.mobile.contactgroup

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import com.ixlalor.mobile.contacts.ContactEntity
import com.ixlalor.mobile.group.GroupEntity

@Entity(
    tableName = "contactgroup",
    primaryKeys = ["contact_id", "group_id"],
    indices = [
        Index(value = ["group_id"]),
    ],
    foreignKeys = [
        ForeignKey(
            entity = ContactEntity::class,
            parentColumns = ["id"],
            childColumns = ["contact_id"],
            onDelete = ForeignKey.CASCADE,
        ),
        ForeignKey(
            entity = GroupEntity::class,
            parentColumns = ["id"],
            childColumns = ["group_id"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
)
data class ContactGroup(

    @ColumnInfo(name = "contact_id")
    val contactId: String,

    @ColumnInfo(name = "group_id")
    val groupId: String
) {
    companion object
}
