/*
 * Supplies the search screen's two data sources, a path fetcher and a searcher. Each create call
 * builds a new object over the single repository given to the constructor.
 */
package com.ixlalor.mobile.ui.documents.search.results;

import com.ixlalor.mobile.items2.ItemSearcher;
import com.ixlalor.mobile.items2.ItemsByPathFetcher;
import com.ixlalor.mobile.actions.impl.ItemSearchSourceImpl;
import com.ixlalor.mobile.actions.impl.SortedItemListSourceImpl;
import com.ixlalor.mobile.items.ItemRepository2;

public final class DefaultSearchSourceProvider implements SearchSourceProvider {
    private final ItemRepository2 repository;

    public DefaultSearchSourceProvider(ItemRepository2 repository) {
        this.repository = repository;
    }

    @Override
    public ItemsByPathFetcher createItemsByPathFetcher() {
        // A new instance on every call; nothing is cached, so two calls give two separate fetchers
        // over the same repository.
        return new SortedItemListSourceImpl(repository);
    }

    @Override
    public ItemSearcher createItemSearcher() {
        return new ItemSearchSourceImpl(repository);
    }
}
