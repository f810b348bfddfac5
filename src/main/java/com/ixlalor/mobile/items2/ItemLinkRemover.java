/*
 * Declares unlinking several items by id as one Completable.
 */
package com.ixlalor.mobile.items2;

import io.reactivex.Completable;

import java.util.List;

public interface ItemLinkRemover {

    Completable unlinkItems(List<String> itemIds);
}
