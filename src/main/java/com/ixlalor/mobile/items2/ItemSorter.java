/*
 * Declares setting the item sort field and direction, returning nothing.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.mobile.items.ItemSortOrder;
import com.ixlalor.pelteto.entities.SortOrder;

public interface ItemSorter {

    void setSortOrder(ItemSortOrder sortOrder, SortOrder order);
}
