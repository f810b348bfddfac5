/*
 * Declares a callback that receives a set of items when the selection changes.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.pelteto.entities.Item;

import java.util.Set;

public interface ItemSelectionObserver {

    void onSelectionChanged(Set<? extends Item> items);
}
