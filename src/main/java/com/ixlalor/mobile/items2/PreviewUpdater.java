/*
 * Declares applying a preview to an item, returning nothing.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.Preview;

public interface PreviewUpdater {

    void updatePreview(Item item, Preview preview);
}
