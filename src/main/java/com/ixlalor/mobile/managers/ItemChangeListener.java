/*
 * Two callbacks: one receives a set of changed items, the other reports that changes were cleared.
 */
package com.ixlalor.mobile.managers;

import com.ixlalor.pelteto.entities.Item;

import java.util.Set;

public interface ItemChangeListener {

    void onItemsChanged(Set<? extends Item> items);

    void onChangesCleared();

}
