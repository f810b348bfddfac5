/*
 * Implements ComponentProvider by building each helper on demand from three constructor inputs: an
 * Android Context, the user session manager and the selection state. Methods that need session
 * data call getSession() on every call, so a result uses the session that is current at call time,
 * not at construction. Four methods need the session's user and throw IllegalStateException when
 * it is null: the preview action, the opener, the list fetcher and the actions provider. Every
 * method except createConnectionChecker constructs with new, so repeated calls return distinct
 * objects.
 */
package com.ixlalor.mobile.share.dialog;

import android.content.Context;

import com.ixlalor.mobile.AppFactory;
import com.ixlalor.mobile.items.ItemRepository2;
import com.ixlalor.mobile.managers.ItemChangeListener;
import com.ixlalor.mobile.managers.PreviewStorage;
import com.ixlalor.mobile.managers.SelectionManager;
import com.ixlalor.mobile.managers.UploadManager;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.mobile.ui.fileexplorer.ItemSelectionState;
import com.ixlalor.mobile.items2.ConnectionChecker;
import com.ixlalor.mobile.items2.ItemBatchDeleter;
import com.ixlalor.mobile.items2.ItemIdsRemover;
import com.ixlalor.mobile.items2.ItemLinkRemover;
import com.ixlalor.mobile.items2.ItemListByIdsFetcher;
import com.ixlalor.mobile.items2.ItemOpener;
import com.ixlalor.mobile.items2.ItemPermissionChecker;
import com.ixlalor.mobile.items2.ItemSelectionObserver;
import com.ixlalor.mobile.items2.ItemShareChecker;
import com.ixlalor.mobile.items2.ItemStatusProvider;
import com.ixlalor.mobile.items2.ItemUploader;
import com.ixlalor.mobile.usecase.item.ItemPreviewAction;
import com.ixlalor.mobile.items2.SyncToggler;
import com.ixlalor.mobile.actions.impl.ContactRootItemSource;
import com.ixlalor.mobile.actions.impl.ItemActionProvider;
import com.ixlalor.mobile.actions.impl.ItemByIdFetcherImpl;
import com.ixlalor.mobile.actions.impl.ItemByPathFetcherImpl;
import com.ixlalor.mobile.actions.impl.ItemListActionImpl;
import com.ixlalor.mobile.actions.impl.ItemListCommandImpl;
import com.ixlalor.mobile.actions.impl.ItemListLoaderImpl;
import com.ixlalor.mobile.actions.impl.ItemOpenChecker;
import com.ixlalor.mobile.actions.impl.ItemPreviewResolver;
import com.ixlalor.mobile.actions.impl.ItemSetRemoverImpl;
import com.ixlalor.mobile.actions.impl.StatusSourceImpl;
import com.ixlalor.mobile.actions.impl.StreamUploaderImpl;
import com.ixlalor.mobile.actions.impl.SyncItemsUpdater;
import com.ixlalor.mobile.actions.impl.UnlockedFolderCheckerImpl;
import com.ixlalor.mobile.actions.impl.UploadWarningWriterImpl;
import com.ixlalor.mobile.actions.impl.WritableFolderCheckerImpl;
import com.ixlalor.mobile.sync.actions.Action2;
import com.ixlalor.mobile.sync.actions.FlagQuery;
import com.ixlalor.mobile.selection.data.ServiceAction;
import com.ixlalor.mobile.selection.data.ServiceFlagQuery;
import com.ixlalor.mobile.sync.tasks.ItemSink;
import com.ixlalor.mobile.sync.tasks.SyncStarter;
import com.ixlalor.mobile.sync.tasks.impl.ManagerItemSink;
import com.ixlalor.mobile.sync.tasks.impl.ServiceSyncStarter;
import com.ixlalor.mobile.usecase.policy.Disallow3GCheck;
import com.ixlalor.mobile.usecase.policy.impl.Disallow3GCheckImpl;
import com.ixlalor.pelteto.entities.User;

public class ComponentProviderImpl implements ComponentProvider {
    /**
     * Read only by createSyncStarter.
     */
    private final Context context;
    private final UserSessionManager userSession;
    /**
     * Passed to both ServiceAction and ServiceFlagQuery, so the two objects share one selection.
     */
    private final ItemSelectionState selectionState;

    public ComponentProviderImpl(Context context, UserSessionManager userSession, ItemSelectionState selectionState) {
        this.context = context;
        this.userSession = userSession;
        this.selectionState = selectionState;
    }


    @Override
    public ItemPreviewAction createItemPreviewAction() {
        // A null user is rejected here rather than passed into ItemPreviewResolver; the same guard
        // appears in createItemOpener, createItemListFetcher and createItemActionsProvider.
        final User user = userSession.getSession().getUser();
        if (user == null) {
            throw new IllegalStateException("User == null");
        }
        return new ItemPreviewResolver(user);
    }

    @Override
    public Disallow3GCheck createDisallow3GCheck() {
        // Passes the session manager itself, not a session or user taken from it, unlike most
        // methods here.
        return new Disallow3GCheckImpl(userSession);
    }

    @Override
    public ConnectionChecker createConnectionChecker() {
        // The only method that does not construct with new; it hands the session's key-value
        // storage to the AppFactory singleton.
        return AppFactory.INSTANCE.createStorageRepository(userSession.getSession().getKeyValueStorage());
    }

    @Override
    public ItemSelectionObserver createItemSelectionObserver() {
        // The public item download manager is handed over in its ItemChangeListener role.
        final ItemChangeListener changeListener = userSession.getSession().getManagersContainer().getPublicItemDownloadManager();
        return new ItemSetRemoverImpl(changeListener);
    }

    @Override
    public Action2 createServiceAction() {
        return new ServiceAction(selectionState);
    }

    @Override
    public FlagQuery createServiceFlagQuery() {
        return new ServiceFlagQuery(selectionState);
    }

    @Override
    public ItemByIdFetcherImpl createItemFetcher() {
        final ItemRepository2 itemRepository = userSession.getSession().getManagersContainer().getItemRepository();
        return new ItemByIdFetcherImpl(itemRepository);
    }

    @Override
    public SyncToggler createSyncToggler() {
        // Backed by the same session key-value storage that createConnectionChecker uses.
        final app.prefs.KeyValueStore preferences = userSession.getSession().getKeyValueStorage();
        return new UploadWarningWriterImpl(preferences);
    }

    @Override
    public ItemStatusProvider createItemStatusProvider() {
        // Takes its UploadManager from the same source as createItemUploader.
        final UploadManager uploadManager = userSession.getSession().getManagersContainer().getUploadManager();
        return new StatusSourceImpl(uploadManager);
    }

    @Override
    public ItemIdsRemover createItemIdsRemover() {
        final ItemRepository2 itemRepository = userSession.getSession().getManagersContainer().getItemRepository();
        return new ItemListActionImpl(itemRepository);
    }

    @Override
    public ItemOpener createItemOpener() {
        final User user = userSession.getSession().getUser();
        if (user == null) {
            throw new IllegalStateException("User == null");
        }
        return new ItemOpenChecker(user);
    }

    @Override
    public ItemPermissionChecker createItemPermissionChecker() {
        // Uses no session state, so unlike most methods here it works even when no session is
        // active; createItemShareChecker behaves the same way.
        return new WritableFolderCheckerImpl();
    }

    @Override
    public ItemListByIdsFetcher createItemListByIdsFetcher() {
        final ItemRepository2 itemRepository = userSession.getSession().getManagersContainer().getItemRepository();
        return new ItemListLoaderImpl(itemRepository);
    }

    @Override
    public SyncStarter createSyncStarter() {
        // The only method that uses the Context.
        return new ServiceSyncStarter(context);
    }

    @Override
    public ItemByPathFetcherImpl createItemByIdFetcher() {
        final ItemRepository2 itemRepository = userSession.getSession().getManagersContainer().getItemRepository();
        return new ItemByPathFetcherImpl(itemRepository);
    }

    @Override
    public ItemBatchDeleter createItemBatchDeleter() {
        final ItemRepository2 itemRepository = userSession.getSession().getManagersContainer().getItemRepository();
        // The storage manager is taken in its PreviewStorage role and the sync manager in its
        // SelectionManager role; all three come from the same managers container.
        final PreviewStorage previewStorage = userSession.getSession().getManagersContainer().getStorageManager();
        final SelectionManager selectionManager = userSession.getSession().getManagersContainer().getSyncManager();
        return new SyncItemsUpdater(itemRepository, previewStorage, selectionManager);
    }

    @Override
    public ItemSink createItemSink() {
        // Uses the same SelectionManager source as createItemBatchDeleter.
        final SelectionManager selectionManager = userSession.getSession().getManagersContainer().getSyncManager();
        return new ManagerItemSink(selectionManager);
    }

    @Override
    public ItemShareChecker createItemShareChecker() {
        return new UnlockedFolderCheckerImpl();
    }

    @Override
    public ItemUploader createItemUploader() {
        final UploadManager uploadManager = userSession.getSession().getManagersContainer().getUploadManager();
        return new StreamUploaderImpl(uploadManager);
    }

    @Override
    public ItemLinkRemover createItemLinkRemover() {
        final ItemRepository2 itemRepository = userSession.getSession().getManagersContainer().getItemRepository();
        return new ItemListCommandImpl(itemRepository);
    }

    @Override
    public ContactRootItemSource createItemListFetcher() {
        final ItemRepository2 itemRepository = userSession.getSession().getManagersContainer().getItemRepository();
        final User user = userSession.getSession().getUser();
        if (user == null) {
            throw new IllegalStateException("User == null");
        }
        return new ContactRootItemSource(itemRepository, user);
    }

    @Override
    public ItemActionProvider createItemActionsProvider() {
        final ItemRepository2 itemRepository = userSession.getSession().getManagersContainer().getItemRepository();
        final User user = userSession.getSession().getUser();
        if (user == null) {
            throw new IllegalStateException("User == null");
        }
        return new ItemActionProvider(itemRepository, user);
    }
}
