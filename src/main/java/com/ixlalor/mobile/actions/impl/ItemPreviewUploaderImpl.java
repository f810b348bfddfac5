/*
 * Starts a download through DownloadManager2, choosing between the whole item and a single preview
 * and passing fullDownload on in either case.
 */
package com.ixlalor.mobile.actions.impl;

import com.ixlalor.mobile.items2.ItemPreviewer;
import com.ixlalor.mobile.managers.DownloadManager2;
import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.Preview;
import app.net.call.CanceledException;
import app.pdf.rest.error.RestException;

import java.io.IOException;

public final class ItemPreviewUploaderImpl implements ItemPreviewer {

    private final DownloadManager2 transferManager;

    public ItemPreviewUploaderImpl(DownloadManager2 transferManager) {
        this.transferManager = transferManager;
    }

    /**
     * CanceledException, RestException and IOException thrown by the manager are not caught here
     * and reach the caller.
     */
    @Override
    public void previewItem(Item item, Preview preview, boolean fullDownload)
            throws CanceledException, RestException, IOException {
        // A null preview downloads the item itself with the third argument false, and a non-null
        // preview downloads only that preview.
        if (preview == null) {
            // Kotlin default-arguments call; the mask marks which parameters take their defaults
            transferManager.downloadItem(item, fullDownload, false);
        } else {
            transferManager.downloadPreview(item, preview, fullDownload);
        }
    }
}
