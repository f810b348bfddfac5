/*
 * Declares moving one item under a parent, both given by id.
 */
package com.ixlalor.mobile.items2;

import io.reactivex.Completable;

public interface ItemMover {

    Completable moveItem(String itemId, String parentTo);
}
