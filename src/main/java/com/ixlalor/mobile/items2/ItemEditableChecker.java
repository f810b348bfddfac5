/*
 * Declares a synchronous check of whether a given item is editable.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.pelteto.entities.Item;

public interface ItemEditableChecker {

    boolean isEditable(Item item);
}
