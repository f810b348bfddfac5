/*
 * Turns a search request into a contact query and hands it, with both sort settings unchanged, to
 * the contact service, returning the service's observable list.
 */
package com.ixlalor.mobile.contact.impl;

import com.ixlalor.mobile.contacts.ContactQuery;
import com.ixlalor.mobile.contacts.ContactService;
import com.ixlalor.mobile.contacts.ContactSortOrder;
import com.ixlalor.mobile.contacts2.ContactSearch;
import com.ixlalor.pelteto.entities.Contact;
import com.ixlalor.pelteto.entities.SortOrder;

import io.reactivex.Observable;

import java.util.List;

public final class ContactSearchImpl implements ContactSearch {

    private final ContactService contactRepository;

    public ContactSearchImpl(ContactService contactRepository) {
        this.contactRepository = contactRepository;
    }

    @Override
    public Observable<List<Contact>> searchContacts(String query, ContactSortOrder sortOrder, SortOrder order) {
        // Only a null query selects every contact; any other string, including an empty one, is
        // wrapped as a WithGroup query.
        ContactQuery contactQuery = query == null
                ? ContactQuery.AllContactsQuery.INSTANCE
                : new ContactQuery.WithGroup(query);
        return contactRepository.observe(contactQuery, sortOrder, order);
    }
}
