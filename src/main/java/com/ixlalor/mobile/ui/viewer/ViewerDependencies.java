package com.ixlalor.mobile.ui.viewer;

import com.ixlalor.mobile.items2.ItemDownloader;
import com.ixlalor.mobile.items2.ItemPreviewChecker;
import com.ixlalor.mobile.items2.ItemPreviewLoader;
import com.ixlalor.mobile.items2.ItemPreviewer;
import com.ixlalor.mobile.items2.PreviewDataProvider;
import com.ixlalor.mobile.items2.PreviewUpdater;

/**
 * Getter names differ from what they return; the return types say what the viewer receives.
 */
public interface ViewerDependencies {

    PreviewDataProvider getPreviewRepository();

    ItemPreviewLoader getDownloadRepository();

    PreviewUpdater getCacheRepository();

    ItemPreviewer getItemRepository();

    ItemDownloader getHistoryRepository();

    ItemPreviewChecker getFileRepository();
}
