/*
 * Exposes a single contact as an observable by querying the service with its id.
 */
package com.ixlalor.mobile.contact.impl

import com.ixlalor.mobile.contacts.ContactQuery
import com.ixlalor.mobile.contacts.ContactService
import com.ixlalor.mobile.contacts2.ContactRepository
import com.ixlalor.pelteto.entities.Contact
import io.reactivex.Observable

/**
 * Observes a single contact by its id.
 */
class ContactFetcher : ContactRepository {
    override fun getContact(service: ContactService, id: String): Observable<Contact?> {
        // Each emitted list is reduced to its first contact; an empty list makes first() throw,
        // which ends the stream with an error.
        return service.observe(ContactQuery.WithId(id), null, null).map({ it.first() })
    }
}
