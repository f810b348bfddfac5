package com.ixlalor.mobile.item.details;

import com.ixlalor.mobile.ui.common.Refreshable;
import com.ixlalor.pelteto.entities.Item;

/**
 * Refreshable view that displays a single item.
 */
public interface TagItemView extends Refreshable {
    void showItem(Item item);
}
