/*
 * Gives Room access to the contacts table through three Flowable reads and a batch write path. All
 * reads except the by-id one sort by last name, then first name, with localized collation. Insert
 * and update are protected, so outside callers write through applyChanges. That method runs
 * insert, update and delete in one transaction, while delete stays public for removing a whole
 * list.
 */
package com.ixlalor.mobile.contacts

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.ixlalor.mobile.data.common.flatMapChunks
import com.ixlalor.mobile.data.common.toContactEntity
import com.ixlalor.pelteto.entities.Contact
import io.reactivex.Flowable

@Dao
abstract class ContactDao {

    @Query("SELECT * FROM contacts ORDER BY last_name COLLATE LOCALIZED, first_name COLLATE LOCALIZED")
    abstract fun observeAll(): Flowable<List<ContactEntity>>

    @Query(
        """SELECT contacts.id, contacts.first_name, contacts.last_name, contacts.type, contacts.contact FROM contacts
			INNER JOIN contactgroup ON contactgroup.contact_id = contacts.id
			WHERE contactgroup.group_id = :groupId ORDER BY last_name COLLATE LOCALIZED, first_name COLLATE LOCALIZED"""
    )
    abstract fun observeByGroup(groupId: String): Flowable<List<ContactEntity>>

    /**
     * Emits a list, which is empty when no row has the id, rather than a nullable single row.
     */
    @Query("SELECT * FROM contacts WHERE id = :id")
    abstract fun observeById(id: String): Flowable<List<ContactEntity>>

    @Transaction
    open fun applyChanges(
        inserted: List<Contact>,
        updated: List<Contact>,
        deleted: List<Contact>
    ) {
        // Room's default insert conflict strategy aborts, so an id that already exists throws and
        // the transaction rolls back all three steps.
        insert(inserted.map(Contact::toContactEntity))
        update(updated.map(Contact::toContactEntity))
        delete(deleted.map(Contact::toContactEntity))
    }

    /**
     * Loads through flatMapChunks, with findByIds as the query it applies.
     */
    fun loadContactsByIds(ids: List<String>) =
        ids.flatMapChunks(::findByIds)

    @Query("SELECT * FROM contacts WHERE id IN (:ids)")
    protected abstract fun findByIds(ids: List<String>): List<ContactEntity>

    @Insert
    protected abstract fun insert(contacts: List<ContactEntity>)

    @Update
    protected abstract fun update(contacts: List<ContactEntity>)

    @Delete
    abstract fun delete(contacts: List<ContactEntity>)
}
