/*
 * Forwards a contact update to the contact service by calling its addToGroup with the given group
 * id and body, and returns that Completable without adding any steps of its own.
 */
package com.ixlalor.mobile.contact.impl;

import com.ixlalor.mobile.contacts.ContactService;
import com.ixlalor.mobile.contacts2.ContactUpdater;
import com.ixlalor.pelteto.rest.entities.ContactBody;

import io.reactivex.Completable;

public final class ContactUpdaterImpl implements ContactUpdater {

    private final ContactService contactRepository;

    public ContactUpdaterImpl(ContactService contactRepository) {
        this.contactRepository = contactRepository;
    }

    @Override
    public Completable updateContact(String groupId, ContactBody contactBody) {
        return contactRepository.addToGroup(groupId, contactBody);
    }
}
