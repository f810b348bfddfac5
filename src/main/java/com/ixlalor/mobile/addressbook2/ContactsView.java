/*
 * Display contract for a contacts list: showing many contacts or one and hiding progress, along
 * with the inherited Expandable and Displayable behaviour.
 */
package com.ixlalor.mobile.addressbook2;

import com.ixlalor.mobile.ui.common.Displayable;
import com.ixlalor.mobile.ui.common.Expandable;
import com.ixlalor.pelteto.entities.Contact;

import java.util.List;

public interface ContactsView extends Expandable, Displayable {

    void showContacts(final List<? extends Contact> contacts);

    void showContact(final Contact contact);

    void hideProgress();
}
