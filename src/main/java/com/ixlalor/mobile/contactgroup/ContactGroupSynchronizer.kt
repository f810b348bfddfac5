package com.ixlalor.mobile.contactgroup

import com.ixlalor.mobile.data.common.ListMerger
import com.ixlalor.mobile.data.common.ListMerger.MergeResult

/**
 * Merges the group links of contacts into the contactgroup table. Links are keyed by contact, so
 * the stored links of every contact in the incoming list are the entities they are matched with.
 */
class ContactGroupSynchronizer(private val dao: ContactGroupDao) : ListMerger<ContactGroup>() {

    override fun keyOf(item: ContactGroup): String = item.contactId

    override fun toEntities(keys: List<String>): List<ContactGroup> =
        keys.distinct().flatMap { dao.findByContactId(it) }

    override fun createResult(
        inserted: List<ContactGroup>, updated: List<ContactGroup>, deleted: List<ContactGroup>,
        deleteMissing: Boolean
    ): MergeResult<ContactGroup> {
        // Links that stay need no write; new ones are added and the ones no longer sent removed.
        dao.applyChanges(inserted, deleted)
        return MergeResult(inserted, updated, deleted)
    }

    override fun updateExisting(existing: ContactGroup, item: ContactGroup) {}

    override fun insertNew(item: ContactGroup) {}
}
