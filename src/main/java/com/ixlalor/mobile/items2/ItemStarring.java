/*
 * Declares starring or unstarring one item by id as a Completable.
 */
package com.ixlalor.mobile.items2;

import io.reactivex.Completable;

public interface ItemStarring {

    Completable setStarred(String itemId, boolean isStarred);
}
