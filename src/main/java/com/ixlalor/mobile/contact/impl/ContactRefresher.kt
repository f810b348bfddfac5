package com.ixlalor.mobile.contact.impl

import com.ixlalor.mobile.contacts.ContactQuery
import com.ixlalor.mobile.contacts.ContactService
import com.ixlalor.mobile.contacts2.ContactRemover
import io.reactivex.Completable

/**
 * Refreshes the contacts, all of them or those of the given group.
 */
class ContactRefresher(private val repository: ContactService) : ContactRemover {
    override fun removeContact(groupId: String?): Completable {
        // A null groupId syncs every contact; otherwise only the contacts of that group are
        // synced.
        val query = if (groupId == null) ContactQuery.AllContactsQuery else ContactQuery.WithGroup(groupId)
        // The sync result is dropped, so subscribers see only completion or error.
        return repository.sync(query).ignoreElement()
    }
}
