/*
 * Collects the twelve collaborators a file-explorer page is built from. They cover listing,
 * selection queries, transfer progress, starring, deletion and sort state. PageDependenciesImpl
 * constructs them from the user session and the selection state.
 */
package com.ixlalor.mobile.ui.documents.fileexplorer.page;

import com.ixlalor.mobile.items2.DownloadProgressProvider;
import com.ixlalor.mobile.items2.ItemDeleter;
import com.ixlalor.mobile.items2.ItemEditableChecker;
import com.ixlalor.mobile.items2.ItemSearchListing;
import com.ixlalor.mobile.items2.ItemSorter;
import com.ixlalor.mobile.items2.ItemStarring;
import com.ixlalor.mobile.items2.SortStateProvider;
import com.ixlalor.mobile.items2.UploadProgressProvider;
import com.ixlalor.mobile.sync.actions.CompletedItemIdSink;
import com.ixlalor.mobile.sync.actions.FlagQuery;
import com.ixlalor.mobile.sync.actions.ItemQuery;
import com.ixlalor.mobile.sync.tasks.ItemsQuery;

/**
 * Each getter is named after the type it returns.
 */
public interface PageDependencies {

    ItemSearchListing getItemSearchListing();

    ItemQuery getItemQuery();

    ItemEditableChecker getItemEditableChecker();

    UploadProgressProvider getUploadProgressProvider();

    FlagQuery getFlagQuery();

    DownloadProgressProvider getDownloadProgressProvider();

    ItemStarring getItemStarring();

    ItemsQuery getItemsQuery();

    ItemDeleter getItemDeleter();

    CompletedItemIdSink getCompletedItemIdSink();

    /**
     * In PageDependenciesImpl, the sorter and the sort state provider are both built over the
     * session's key-value storage.
     */
    ItemSorter getItemSorter();

    SortStateProvider getSortStateProvider();
}
