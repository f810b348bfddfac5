package com.ixlalor.mobile.item.details;

import com.ixlalor.mobile.items2.ItemInfoLoader;

/**
 * Creates the ItemInfoLoader, and TagItemModelsImpl returns an AdditionalInfoFetcher for it.
 */
public interface TagItemModels {
    ItemInfoLoader createItemInfoLoader();
}
