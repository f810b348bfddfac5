/*
 * Checks whether an item can be opened and answers through a listener: locked, forbidden, not
 * readable, or openable.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.pelteto.entities.Item;

public interface ItemOpener {

    void openItem(Item item, ItemOpenListener listener);

    interface ItemOpenListener {

        void onItemLocked();

        void onAccessForbidden();

        void onNotReadable();

        void onCanOpen();
    }
}
