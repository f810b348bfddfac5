/*
 * Receives the items the gallery displays, as a list of any Item subtype.
 */
package com.ixlalor.mobile.ui.viewer.gallery;

import com.ixlalor.pelteto.entities.Item;

import java.util.List;

public interface GalleryItemsView {

    void showItems(List<? extends Item> items);
}
