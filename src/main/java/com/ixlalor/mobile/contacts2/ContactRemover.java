/*
 * Declares removal of one contact by id, as an RxJava Completable.
 */
package com.ixlalor.mobile.contacts2;

import io.reactivex.Completable;

public interface ContactRemover {

    Completable removeContact(String contactId);
}
