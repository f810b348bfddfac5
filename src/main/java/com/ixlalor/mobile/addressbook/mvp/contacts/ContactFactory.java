/*
 * Abstracts creation of the contact state factory and the contact repository, so callers need not
 * know the implementations.
 */
package com.ixlalor.mobile.addressbook.mvp.contacts;

import com.ixlalor.mobile.contacts2.ContactRepository;
import com.ixlalor.mobile.contacts2.ContactStateFactory;

public interface ContactFactory {

    ContactStateFactory createContactStateFactory();

    ContactRepository createContactRepository();
}
