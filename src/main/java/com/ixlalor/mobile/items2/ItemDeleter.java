/*
 * Declares a synchronous deletion of one item that returns nothing.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.pelteto.entities.Item;

public interface ItemDeleter {

    void deleteItem(Item item);
}
