/*
 * Declares an observable contact search taking a query and two sort settings, plus a static helper
 * that fills in defaults.
 */
package com.ixlalor.mobile.contacts2;

import com.ixlalor.mobile.contacts.ContactSortOrder;
import com.ixlalor.pelteto.entities.Contact;
import com.ixlalor.pelteto.entities.SortOrder;

import io.reactivex.Observable;

import java.util.List;

public interface ContactSearch {

    Observable<List<Contact>> searchContacts(String query, ContactSortOrder sortOrder, SortOrder order);

    final class ContactSearchKt {
        // Applies the declared defaults for the arguments whose bit is set in mask.
        public static Observable searchContacts(ContactSearch contactSearch, String query, ContactSortOrder sortOrder, SortOrder order, int mask, Object var) {
            if (var != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: execute");
            }
            // Mask value 1 nulls the query and value 4 forces ASC, while sortOrder always passes
            // through; for example, mask 5 calls searchContacts(null, sortOrder, SortOrder.ASC).
            return contactSearch.searchContacts((mask & 1) != 0 ? null : query, sortOrder, (mask & 4) != 0 ? SortOrder.ASC : order);
        }
    }
}
