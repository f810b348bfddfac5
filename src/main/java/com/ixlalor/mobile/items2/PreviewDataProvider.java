/*
 * Declares an observable stream of DownloadManager2 download states for an item's given preview.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.mobile.managers.DownloadManager2;
import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.Preview;

import io.reactivex.Observable;

public interface PreviewDataProvider {

    Observable<DownloadManager2.DownloadState> getPreviewData(Item item, Preview preview);
}
