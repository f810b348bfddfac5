/*
 * Declares an Observable fetch of one contact by id through a caller-supplied ContactService.
 */
package com.ixlalor.mobile.contacts2;

import com.ixlalor.mobile.contacts.ContactService;
import com.ixlalor.pelteto.entities.Contact;

import io.reactivex.Observable;

public interface ContactRepository {

    Observable<Contact> getContact(ContactService contactService, String contactId);
}
