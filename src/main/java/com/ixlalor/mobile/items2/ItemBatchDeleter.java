/*
 * Declares deleting a list of items together, completing through one Completable.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.pelteto.entities.Item;

import io.reactivex.Completable;

import java.util.List;

public interface ItemBatchDeleter {

    Completable deleteItems(List<? extends Item> itemList);
}
