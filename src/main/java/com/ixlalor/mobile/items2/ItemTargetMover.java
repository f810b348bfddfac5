/*
 * Declares moving several items, given by id, into a target item.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.pelteto.entities.Item;

import io.reactivex.Completable;

import java.util.List;

public interface ItemTargetMover {

    Completable moveItemsTo(List<String> itemIds, Item target);
}
