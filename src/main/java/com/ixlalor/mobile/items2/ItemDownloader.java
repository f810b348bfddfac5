/*
 * Declares starting an item download that returns a cancellation handle, and reports through a
 * listener the downloaded file, insufficient space or cancellation.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.mobile.cancellation.CancellationSignalAdapter;
import com.ixlalor.pelteto.entities.Item;

import java.io.File;

public interface ItemDownloader {

    CancellationSignalAdapter download(Item item, DownloadListener listener);

    interface DownloadListener {

        void onDownloaded(Item item, File itemFile);

        void onInsufficientSpace();

        void onDownloadCancelled();
    }
}
