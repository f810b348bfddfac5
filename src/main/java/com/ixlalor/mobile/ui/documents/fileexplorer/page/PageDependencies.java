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
 * Getter names do not follow their return types. For example, getSortModel returns a FlagQuery.
 * Choose a getter by its return type, not by its name.
 */
public interface PageDependencies {

    ItemSearchListing getFolderRepository();

    ItemQuery getItemSelectionModel();

    ItemEditableChecker getUserRepository();

    UploadProgressProvider getStorageRepository();

    FlagQuery getSortModel();

    DownloadProgressProvider getSettingsRepository();

    ItemStarring getPreferencesRepository();

    ItemsQuery getUploadModel();

    ItemDeleter getFileModel();

    CompletedItemIdSink getViewModeModel();

    ItemSorter getSearchRepository();

    SortStateProvider getItemRepository();
}
