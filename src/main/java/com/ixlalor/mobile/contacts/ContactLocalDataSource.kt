/*
 * Hooks the contacts table into ListMerger: contacts are keyed by id, and the local side is read
 * by id through the DAO. createResult writes the inserted, updated and deleted lists in one
 * transaction and returns them unchanged. The per-entity hooks do nothing, so this class writes
 * only in createResult, and keepLocal is not used.
 */
package com.ixlalor.mobile.contacts

import com.ixlalor.mobile.data.common.ListMerger
import com.ixlalor.pelteto.entities.Contact

class ContactLocalDataSource(private val contactDao: ContactDao) : ListMerger<Contact>() {

    override fun keyOf(entity: Contact) = entity.id

    override fun toEntities(ids: List<String>) = contactDao.loadContactsByIds(ids).map(ContactEntity::contact)

    override fun createResult(
        inserted: List<Contact>,
        updated: List<Contact>,
        deleted: List<Contact>,
        keepLocal: Boolean
    ): MergeResult<Contact> {
        contactDao.applyChanges(inserted, updated, deleted)
        return MergeResult(
            inserted,
            updated,
            deleted
        )
    }

    override fun updateExisting(existing: Contact, updated: Contact) {
        // No-op.
    }

    override fun insertNew(entity: Contact) {
        // No-op.
    }
}
