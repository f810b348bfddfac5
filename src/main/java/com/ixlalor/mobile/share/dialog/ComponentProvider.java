package com.ixlalor.mobile.share.dialog;

import com.ixlalor.mobile.items2.ConnectionChecker;
import com.ixlalor.mobile.items2.ItemActionsProvider;
import com.ixlalor.mobile.items2.ItemBatchDeleter;
import com.ixlalor.mobile.items2.ItemByIdFetcher;
import com.ixlalor.mobile.items2.ItemFetcher;
import com.ixlalor.mobile.items2.ItemIdsRemover;
import com.ixlalor.mobile.items2.ItemLinkRemover;
import com.ixlalor.mobile.items2.ItemListByIdsFetcher;
import com.ixlalor.mobile.items2.ItemListFetcher;
import com.ixlalor.mobile.items2.ItemOpener;
import com.ixlalor.mobile.items2.ItemPermissionChecker;
import com.ixlalor.mobile.items2.ItemSelectionObserver;
import com.ixlalor.mobile.items2.ItemShareChecker;
import com.ixlalor.mobile.items2.ItemStatusProvider;
import com.ixlalor.mobile.items2.ItemUploader;
import com.ixlalor.mobile.usecase.item.ItemPreviewAction;
import com.ixlalor.mobile.items2.SyncToggler;
import com.ixlalor.mobile.sync.actions.Action2;
import com.ixlalor.mobile.sync.actions.FlagQuery;
import com.ixlalor.mobile.sync.tasks.ItemSink;
import com.ixlalor.mobile.sync.tasks.SyncStarter;
import com.ixlalor.mobile.usecase.policy.Disallow3GCheck;

/**
 * Factory for the collaborators the share dialog needs. The return type, not the method name,
 * tells what each method supplies; ComponentProviderImpl may narrow some return types to concrete
 * classes. Implementations that need a logged-in user may throw when none is present, so call
 * these only inside an active session.
 */
public interface ComponentProvider
{
    ConnectionChecker createFileSource();

    ItemPreviewAction createUserInfo();

    Disallow3GCheck createSyncManager();

    ItemSelectionObserver createQuotaInfo();

    Action2 createServiceAction();

    FlagQuery createServiceFlagQuery();

    ItemFetcher createItemFetcher();

    SyncToggler createPreferences();

    ItemStatusProvider createFavoritesRepository();

    ItemIdsRemover createRecentRepository();

    ItemOpener createAccountRepository();

    ItemPermissionChecker createEmptyState();

    ItemListByIdsFetcher createOfflineStore();

    SyncStarter createThumbnailLoader();

    ItemByIdFetcher createUploadQueue();

    ItemBatchDeleter createDownloadManager();

    ItemSink createPreviewLoader();

    ItemShareChecker createTrashRepository();

    ItemUploader createSearchRepository();

    ItemLinkRemover createLinkRepository();

    ItemListFetcher createItemsRepository();

    ItemActionsProvider createShareRepository();
}
