/*
 * Declares an update of a contact body within a group, returned as a Completable.
 */
package com.ixlalor.mobile.contacts2;

import com.ixlalor.pelteto.rest.entities.ContactBody;

import io.reactivex.Completable;

public interface ContactUpdater {

    Completable updateContact(String groupId, ContactBody contactBody);
}
