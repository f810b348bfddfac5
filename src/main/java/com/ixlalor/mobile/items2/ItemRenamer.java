/*
 * Declares renaming one item by id, completing as a Completable.
 */
package com.ixlalor.mobile.items2;

import io.reactivex.Completable;

public interface ItemRenamer {

    Completable renameItem(String itemId, String name);
}
