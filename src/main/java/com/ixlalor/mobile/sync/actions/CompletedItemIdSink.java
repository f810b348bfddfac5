/*
 * Contract for passing a set of items to a consumer.
 */
package com.ixlalor.mobile.sync.actions;

import com.ixlalor.pelteto.entities.Item;

import java.util.Set;

public interface CompletedItemIdSink {

    void enqueueCompletedIds(Set<? extends Item> items);

}
