/*
 * Persists a sort choice as two strings in KeyValueStore, holding the ItemSortOrder and SortOrder
 * constant names.
 */
package com.ixlalor.mobile.actions.impl;

import com.ixlalor.mobile.items2.ItemSorter;
import com.ixlalor.mobile.items.ItemSortOrder;
import com.ixlalor.pelteto.entities.SortOrder;
import app.prefs.KeyValueStore;

public final class SortPreferenceWriterImpl implements ItemSorter {

    private final KeyValueStore preferences;

    public SortPreferenceWriterImpl(KeyValueStore prefs) {
        this.preferences = prefs;
    }

    @Override
    public void setSortOrder(ItemSortOrder sortName, SortOrder prefs) {
        // Values are stored by constant name, so renaming a constant changes what is written; a
        // null sortName throws before either write and a null prefs throws after the first.
        preferences.putString("KEY_ITEM_SORT_NAME", sortName.name());
        preferences.putString("KEY_SORT_ORDER_NAME", prefs.name());
    }
}
