/*
 * Declares builders for a contact search and a ContactRemover.
 */
package com.ixlalor.mobile.addressbook2;

import com.ixlalor.mobile.contacts2.ContactRemover;
import com.ixlalor.mobile.contacts2.ContactSearch;

public interface ModelFactory {

    ContactSearch createContactSearch();

    ContactRemover createContactRefresher();
}
