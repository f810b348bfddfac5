/*
 * Factory contract for the two search data sources: a path-based item fetcher and an item
 * searcher.
 */
package com.ixlalor.mobile.ui.documents.search.results;

import com.ixlalor.mobile.items2.ItemSearcher;
import com.ixlalor.mobile.items2.ItemsByPathFetcher;

public interface SearchSourceProvider {
    ItemsByPathFetcher createItemsByPathFetcher();

    ItemSearcher createItemSearcher();
}
