/*
 * Checks whether an item can be shown with a given preview.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.Preview;

public interface ItemPreviewChecker {

    boolean canPreview(Item item, Preview preview);
}
