/*
 * Builds the contacts collaborators with no shared state: every call returns a new
 * ContactStateFactoryImpl or, for the repository, a new ContactFetcher, so callers never share
 * instances through this factory.
 */
package com.ixlalor.mobile.addressbook.mvp.contacts;

import com.ixlalor.mobile.contacts2.ContactRepository;
import com.ixlalor.mobile.contacts2.ContactStateFactory;
import com.ixlalor.mobile.contact.impl.ContactFetcher;
import com.ixlalor.mobile.contact.impl.ContactStateFactoryImpl;

public final class ContactFactoryImpl implements ContactFactory {

    @Override
    public ContactStateFactory createContactStateFactory() {
        return new ContactStateFactoryImpl();
    }

    @Override
    public ContactRepository createContactRepository() {
        return new ContactFetcher();
    }
}
