/*
 * Display callbacks a contact-list screen implements: loading indicator, group options, adding or
 * removing a single contact, and an empty state.
 */
package com.ixlalor.mobile.addressbook.mvp.contacts;

import com.ixlalor.pelteto.entities.Contact;

public interface ContactListView {

    void showLoading();

    void showGroup(final ContactDetailsOptions contactDetailsOptions);

    void showContact(Contact contact);

    void removeContact(Contact contact);

    void hideLoading();

    void showEmpty();
}
