package com.ixlalor.mobile.contactgroup

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

/**
 * Room access to the contactgroup join table, one row per contact-group link.
 */
@Dao
abstract class ContactGroupDao {

    @Query("SELECT * FROM contactgroup WHERE contact_id = :contactId")
    abstract fun findByContactId(contactId: String): List<ContactGroup>

    /**
     * A link that is already stored is replaced, so inserting it twice is harmless.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertLinks(links: List<ContactGroup>)

    @Delete
    protected abstract fun deleteLinks(links: List<ContactGroup>)

    /**
     * Both writes share one transaction. A link holds only its two keys, so there is nothing to
     * update on a link that stays.
     */
    @Transaction
    open fun applyChanges(inserted: List<ContactGroup>, deleted: List<ContactGroup>) {
        insertLinks(inserted)
        deleteLinks(deleted)
    }
}
