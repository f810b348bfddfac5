/*
 * Builds the viewer's collaborators from the current session's managers container, creating a new
 * object on every call. The item download manager backs the preview data source, the preview saver
 * and the preview uploader. The storage manager backs the file downloader and the preview check.
 * The item opener combines storage, downloads, the item repository and the session itself.
 */
package com.ixlalor.mobile.ui.viewer;

import com.ixlalor.mobile.items2.ItemDownloader;
import com.ixlalor.mobile.items2.ItemPreviewChecker;
import com.ixlalor.mobile.items2.ItemPreviewLoader;
import com.ixlalor.mobile.items2.ItemPreviewer;
import com.ixlalor.mobile.items2.PreviewDataProvider;
import com.ixlalor.mobile.items2.PreviewUpdater;
import com.ixlalor.mobile.actions.impl.FileDownloader;
import com.ixlalor.mobile.actions.impl.ItemOpener;
import com.ixlalor.mobile.actions.impl.ItemPreviewCheckImpl;
import com.ixlalor.mobile.actions.impl.ItemPreviewSaverImpl;
import com.ixlalor.mobile.actions.impl.ItemPreviewUploaderImpl;
import com.ixlalor.mobile.actions.impl.PreviewTaskSourceImpl;
import com.ixlalor.mobile.managers.UserSessionManager;

public final class ViewerDependenciesImpl implements ViewerDependencies {
    private final UserSessionManager session;

    /**
     * Only the manager is held. getSession() runs inside every getter, so the objects built always
     * use the session current at that moment.
     */
    public ViewerDependenciesImpl(UserSessionManager session) {
        this.session = session;
    }

    @Override
    public PreviewDataProvider getPreviewDataProvider() {
        return new PreviewTaskSourceImpl(session.getSession().getManagersContainer().getItemDownloadManager());
    }

    @Override
    public ItemPreviewLoader getItemPreviewLoader() {
        // This is the only getter that also receives the session object. getSession() is called
        // four times here and is expected to return the same session each time.
        return new ItemOpener(session.getSession().getManagersContainer().getStorageManager(),
                session.getSession().getManagersContainer().getItemDownloadManager(),
                session.getSession().getManagersContainer().getItemRepository(),
                session.getSession());
    }

    @Override
    public PreviewUpdater getPreviewUpdater() {
        // Pairs the download manager with the sync manager, the one place in this class that uses
        // the sync manager.
        return new ItemPreviewSaverImpl(
                session.getSession().getManagersContainer().getItemDownloadManager(),
                session.getSession().getManagersContainer().getSyncManager());
    }

    @Override
    public ItemPreviewer getItemPreviewer() {
        return new ItemPreviewUploaderImpl(session.getSession().getManagersContainer().getItemDownloadManager());
    }

    @Override
    public ItemDownloader getItemDownloader() {
        // The downloader and the preview check below are both built only on the storage manager.
        return new FileDownloader(session.getSession().getManagersContainer().getStorageManager());
    }

    @Override
    public ItemPreviewChecker getItemPreviewChecker() {
        return new ItemPreviewCheckImpl(session.getSession().getManagersContainer().getStorageManager());
    }
}
