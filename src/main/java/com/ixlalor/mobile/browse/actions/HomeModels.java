package com.ixlalor.mobile.browse.actions;

import com.ixlalor.mobile.usecase.events.ItemSource;
import com.ixlalor.mobile.items2.ItemListFetcher;
import com.ixlalor.mobile.usecase.item.ItemPreviewAction;

/**
 * Factory for the item list fetcher, item preview action and item source of the home screen.
 */
public interface HomeModels {
    ItemListFetcher createItemListFetcher();

    ItemPreviewAction createItemPreviewAction();

    ItemSource createItemSource();
}
