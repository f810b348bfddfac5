/*
 * Declares removing several items by their ids as one Completable.
 */
package com.ixlalor.mobile.items2;

import io.reactivex.Completable;

import java.util.List;

public interface ItemIdsRemover {

    Completable removeItems(List<String> itemIds);
}
