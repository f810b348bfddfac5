/*
 * Builds contact search and removal objects around the single ContactService given at
 * construction. Every call creates a new instance, and the remover is a ContactRefresher, so both
 * objects share that service.
 */
package com.ixlalor.mobile.addressbook2;

import com.ixlalor.mobile.contacts.ContactService;
import com.ixlalor.mobile.contacts2.ContactRemover;
import com.ixlalor.mobile.contacts2.ContactSearch;
import com.ixlalor.mobile.contact.impl.ContactRefresher;
import com.ixlalor.mobile.contact.impl.ContactSearchImpl;

public final class ModelFactoryImpl implements ModelFactory {

    private final ContactService api;

    public ModelFactoryImpl(final ContactService api) {
        this.api = api;
    }

    @Override
    public ContactSearch createContactSearch() {
        return new ContactSearchImpl(api);
    }

    @Override
    public ContactRemover createContactRefresher() {
        return new ContactRefresher(api);
    }
}
