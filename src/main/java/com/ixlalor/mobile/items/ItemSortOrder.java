/*
 * Two sort orders for items that can be passed wherever an item filter spec is expected.
 */
package com.ixlalor.mobile.items;

import com.ixlalor.mobile.data.common.FilterSpec;
import com.ixlalor.pelteto.entities.Item;

public enum ItemSortOrder implements FilterSpec<Item> {
    NAME_AND_DIR,
    LAST_MODIFICATION_DATE
}
