package com.ixlalor.mobile.contacts

import com.ixlalor.mobile.data.common.ReactiveRepository
import com.ixlalor.pelteto.entities.Contact
import com.ixlalor.pelteto.rest.entities.ContactBody
import io.reactivex.Completable

/**
 * Contacts kept in the local store and refreshed from the server (sync = fetch then insert).
 */
interface ContactService : ReactiveRepository<Contact, ContactQuery, ContactSortOrder> {

    /**
     * Sends the contact changes in body to the server and saves the contact it returns.
     */
    fun addToGroup(contactId: String, body: ContactBody): Completable
}
