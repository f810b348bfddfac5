/*
 * Declares an observable item listing under a parent id with two sort settings, plus a static
 * helper that fills in defaults.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.mobile.items.ItemSortOrder;
import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.SortOrder;

import io.reactivex.Observable;

import java.util.List;

public interface ItemSearchListing {

    Observable<List<Item>> listItems(String parentId, ItemSortOrder sortOrder, SortOrder order);

    final class ItemSearchListingKt {
        // Applies the declared defaults for the arguments whose bit is set in mask.
        public static Observable listItems(ItemSearchListing itemSearchListing, String parentId, ItemSortOrder sortOrder, SortOrder order, int mask, Object var) {
            if (var != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: execute");
            }
            // The parentId always passes through; mask value 2 sets sortOrder to null and value 4
            // sets ASC. Example: mask 6 calls listItems(parentId, null, ASC).
            return itemSearchListing.listItems(parentId,
                    (mask & 2) != 0 ? null : sortOrder,
                    (mask & 4) != 0 ? SortOrder.ASC : order);
        }
    }
}
