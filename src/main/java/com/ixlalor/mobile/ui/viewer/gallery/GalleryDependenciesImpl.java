/*
 * Supplies the gallery listing by wrapping the given ItemRepository2 in a new SortedItemSourceImpl
 * on each call. The override narrows the return type to that implementation.
 */
package com.ixlalor.mobile.ui.viewer.gallery;

import com.ixlalor.mobile.items.ItemRepository2;
import com.ixlalor.mobile.actions.impl.SortedItemSourceImpl;

public final class GalleryDependenciesImpl implements GalleryDependencies {
    private final ItemRepository2 apiClient;

    public GalleryDependenciesImpl(ItemRepository2 apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public SortedItemSourceImpl getGalleryRepository() {
        // A new wrapper is created on each call, all of them sharing the same repository.
        return new SortedItemSourceImpl(this.apiClient);
    }
}
