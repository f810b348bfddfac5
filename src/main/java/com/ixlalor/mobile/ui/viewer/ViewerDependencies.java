package com.ixlalor.mobile.ui.viewer;

import com.ixlalor.mobile.items2.ItemDownloader;
import com.ixlalor.mobile.items2.ItemPreviewChecker;
import com.ixlalor.mobile.items2.ItemPreviewLoader;
import com.ixlalor.mobile.items2.ItemPreviewer;
import com.ixlalor.mobile.items2.PreviewDataProvider;
import com.ixlalor.mobile.items2.PreviewUpdater;

/**
 * Each getter is named after the type it returns, which is what the viewer receives.
 */
public interface ViewerDependencies {

    PreviewDataProvider getPreviewDataProvider();

    ItemPreviewLoader getItemPreviewLoader();

    PreviewUpdater getPreviewUpdater();

    ItemPreviewer getItemPreviewer();

    ItemDownloader getItemDownloader();

    ItemPreviewChecker getItemPreviewChecker();
}
