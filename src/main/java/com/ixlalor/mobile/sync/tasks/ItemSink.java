/*
 * Contract for submitting a set of items to a consumer.
 */
package com.ixlalor.mobile.sync.tasks;

import com.ixlalor.pelteto.entities.Item;

import java.util.Set;

public interface ItemSink {

    void submitItems(Set<? extends Item> items);

}
