/*
 * Declares a synchronous check of whether an item may be edited.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.pelteto.entities.Item;

public interface ItemPermissionChecker {

    boolean canEdit(Item item);
}
