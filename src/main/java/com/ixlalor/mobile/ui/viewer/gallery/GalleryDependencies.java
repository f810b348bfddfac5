/*
 * Exposes the single sorted item listing that the gallery needs.
 */
package com.ixlalor.mobile.ui.viewer.gallery;

import com.ixlalor.mobile.items2.ItemSortedListing;

public interface GalleryDependencies {

    ItemSortedListing getGalleryRepository();
}
