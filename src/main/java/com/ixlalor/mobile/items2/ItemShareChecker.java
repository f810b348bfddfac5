/*
 * Declares a synchronous check of whether an item is shared.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.pelteto.entities.Item;

public interface ItemShareChecker {

    boolean isShared(Item item);
}
