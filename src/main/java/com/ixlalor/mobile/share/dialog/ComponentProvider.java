/*
 * Declares the factory that hands out the share dialog's item, sync, upload, selection and policy
 * helpers, one create method per helper type. Callers depend only on these interfaces and never on
 * the session or managers that ComponentProviderImpl draws them from.
 */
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
 * Factory for the collaborators the share dialog needs, each method named after the type it
 * supplies; ComponentProviderImpl may narrow some return types to concrete
 * classes. Implementations that need a logged-in user may throw when none is present, so call
 * these only inside an active session.
 */
public interface ComponentProvider
{
    ConnectionChecker createConnectionChecker();

    ItemPreviewAction createItemPreviewAction();

    Disallow3GCheck createDisallow3GCheck();

    ItemSelectionObserver createItemSelectionObserver();

    /**
     * ComponentProviderImpl builds this and createServiceFlagQuery over the one ItemSelectionState
     * given to its constructor, so the action and the query work on the same selection.
     */
    Action2 createServiceAction();

    FlagQuery createServiceFlagQuery();

    /**
     * ComponentProviderImpl returns an ItemByIdFetcherImpl here, while createItemByIdFetcher
     * returns an ItemByPathFetcherImpl, so choose by the declared return type rather than by the
     * method name.
     */
    ItemFetcher createItemFetcher();

    SyncToggler createSyncToggler();

    ItemStatusProvider createItemStatusProvider();

    ItemIdsRemover createItemIdsRemover();

    ItemOpener createItemOpener();

    ItemPermissionChecker createItemPermissionChecker();

    ItemListByIdsFetcher createItemListByIdsFetcher();

    SyncStarter createSyncStarter();

    ItemByIdFetcher createItemByIdFetcher();

    ItemBatchDeleter createItemBatchDeleter();

    ItemSink createItemSink();

    ItemShareChecker createItemShareChecker();

    ItemUploader createItemUploader();

    ItemLinkRemover createItemLinkRemover();

    ItemListFetcher createItemListFetcher();

    ItemActionsProvider createItemActionsProvider();
}
