/*
 * Reads the saved sort field and direction from the key-value store, using NAME_AND_DIR and ASC
 * when a key is absent; a stored name that matches no enum constant makes valueOf throw.
 */
package com.ixlalor.mobile.actions.impl

import app.prefs.KeyValueStore
import com.ixlalor.mobile.items2.SortStateProvider
import com.ixlalor.mobile.items.ItemSortOrder
import com.ixlalor.pelteto.entities.SortOrder

class SortPreferenceLoader(
        private val preferences: KeyValueStore
) : SortStateProvider {
    override fun execute(): Pair<ItemSortOrder, SortOrder> {
        val sortingParam = preferences.getString("KEY_ITEM_SORT_NAME")?.let {
            ItemSortOrder.valueOf(it)
        } ?: ItemSortOrder.NAME_AND_DIR
        val sortOrderValue = preferences.getString("KEY_SORT_ORDER_NAME")
                ?.let { SortOrder.valueOf(it) } ?: SortOrder.ASC


        return sortingParam to sortOrderValue
    }

}
