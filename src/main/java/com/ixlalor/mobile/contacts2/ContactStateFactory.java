/*
 * Declares building the details options for a contact from that contact and the current user.
 */
package com.ixlalor.mobile.contacts2;

import com.ixlalor.mobile.addressbook.mvp.contacts.ContactDetailsOptions;
import com.ixlalor.pelteto.entities.Contact;
import com.ixlalor.pelteto.entities.User;

public interface ContactStateFactory {

    ContactDetailsOptions buildContactState(User user, Contact contact);
}
