/*
 * Declares reading the current sort field and direction as one pair.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.mobile.items.ItemSortOrder;
import com.ixlalor.pelteto.entities.SortOrder;

import kotlin.Pair;

public interface SortStateProvider {

    Pair<ItemSortOrder, SortOrder> execute();
}
