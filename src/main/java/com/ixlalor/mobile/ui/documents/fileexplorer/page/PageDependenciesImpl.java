/*
 * Builds each page collaborator on request from the shared ItemSelectionState and the
 * UserSessionManager. Each getter that needs the session reads it again and returns a new object,
 * so nothing is cached and each result is bound to the session current at the time of the call.
 * The return types are concrete classes that narrow the interface's types.
 */
package com.ixlalor.mobile.ui.documents.fileexplorer.page;

import com.ixlalor.mobile.ui.fileexplorer.ItemSelectionState;
import com.ixlalor.mobile.items.ItemRepository2;
import com.ixlalor.mobile.actions.impl.ItemPreviewLoader;
import com.ixlalor.mobile.actions.impl.ItemRemoverImpl;
import com.ixlalor.mobile.actions.impl.ObservingItemSource;
import com.ixlalor.mobile.actions.impl.ProgressMapProviderImpl;
import com.ixlalor.mobile.actions.impl.SortPreferenceLoader;
import com.ixlalor.mobile.actions.impl.SortPreferenceWriterImpl;
import com.ixlalor.mobile.actions.impl.TransferProgressSourceImpl;
import com.ixlalor.mobile.actions.impl.WorkspaceRootChecker;
import com.ixlalor.mobile.selection.data.SelectedItemsRepository;
import com.ixlalor.mobile.selection.data.ServiceCompletedItemIdSink;
import com.ixlalor.mobile.selection.data.ServiceFlagQuery;
import com.ixlalor.mobile.sync.tasks.impl.ManagerItemsQuery;
import com.ixlalor.mobile.managers.DownloadManager2;
import com.ixlalor.mobile.managers.PreviewStorage;
import com.ixlalor.mobile.managers.SelectionManager;
import com.ixlalor.mobile.managers.UploadManager;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.pelteto.entities.User;

public final class PageDependenciesImpl implements PageDependencies {
    /**
     * Selection state handed to the item query, the flag query and the completed-ID sink; all
     * three get this same instance.
     */
    private final ItemSelectionState feature;
    /**
     * Source of the session; getters resolve the session on each call instead of keeping a
     * reference to it.
     */
    private final UserSessionManager managers;

    public PageDependenciesImpl(final ItemSelectionState feature, final UserSessionManager managers) {
        this.feature = feature;
        this.managers = managers;
    }

    @Override
    public ObservingItemSource getItemSearchListing() {
        final ObservingItemSource folderRepository;
        // Returns a new listing source on each call, built over the current session's item
        // repository.
        folderRepository = new ObservingItemSource(this.managers.getSession().getManagersContainer().getItemRepository());
        return folderRepository;
    }

    @Override
    public SelectedItemsRepository getItemQuery() {
        final ItemSelectionState itemSelectionState = this.feature;
        final ItemRepository2 itemRepository = this.managers.getSession().getManagersContainer().getItemRepository();
        // Gets both the selection state and the item repository of the current session.
        return new SelectedItemsRepository(itemSelectionState, itemRepository);
    }

    @Override
    public WorkspaceRootChecker getItemEditableChecker() {
        final User user = this.managers.getSession().getUser();
        // If the session has no User, this getter throws IllegalStateException instead of building
        // the checker.
        if (user == null) {
            throw new IllegalStateException("User == null");
        }
        return new WorkspaceRootChecker(user);
    }

    @Override
    public ProgressMapProviderImpl getUploadProgressProvider() {
        final UploadManager uploadManager = this.managers.getSession().getManagersContainer().getUploadManager();
        return new ProgressMapProviderImpl(uploadManager);
    }

    @Override
    public ServiceFlagQuery getFlagQuery() {
        return new ServiceFlagQuery(this.feature);
    }

    @Override
    public TransferProgressSourceImpl getDownloadProgressProvider() {
        final DownloadManager2 downloadManager = this.managers.getSession().getManagersContainer().getItemDownloadManager();
        // Download progress comes from the session's item download manager, separate from the
        // upload source above.
        return new TransferProgressSourceImpl(downloadManager);
    }

    @Override
    public ItemPreviewLoader getItemStarring() {
        final ItemRepository2 itemRepository = this.managers.getSession().getManagersContainer().getItemRepository();
        final PreviewStorage previewStorage = this.managers.getSession().getManagersContainer().getStorageManager();
        // Pairs the item repository with the storage manager, which is typed here as
        // PreviewStorage.
        return new ItemPreviewLoader(itemRepository, previewStorage);
    }

    @Override
    public ManagerItemsQuery getItemsQuery() {
        final SelectionManager selectionManager = this.managers.getSession().getManagersContainer().getSyncManager();
        // The session's sync manager is taken through its SelectionManager type.
        return new ManagerItemsQuery(selectionManager);
    }

    @Override
    public ItemRemoverImpl getItemDeleter() {
        final UploadManager uploadManager = this.managers.getSession().getManagersContainer().getUploadManager();
        return new ItemRemoverImpl(uploadManager);
    }

    @Override
    public ServiceCompletedItemIdSink getCompletedItemIdSink() {
        // Like the flag query, this needs only the selection state and no session.
        return new ServiceCompletedItemIdSink(this.feature);
    }

    @Override
    public SortPreferenceWriterImpl getItemSorter() {
        final app.prefs.KeyValueStore settings = this.managers.getSession().getKeyValueStorage();
        // getSortStateProvider reads the same key-value storage, so the writer and the loader
        // share one backing store.
        return new SortPreferenceWriterImpl(settings);
    }

    @Override
    public SortPreferenceLoader getSortStateProvider() {
        final app.prefs.KeyValueStore prefs = this.managers.getSession().getKeyValueStorage();
        return new SortPreferenceLoader(prefs);
    }
}
