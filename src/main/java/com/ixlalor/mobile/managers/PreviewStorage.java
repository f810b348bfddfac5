/*
 * Contract for storing item contents and their previews in a cache area and a files area. It
 * covers existence checks, input and output streams, moves between the two areas, deletes and
 * space queries. Most methods take an Item and often a Preview. The nested helper class lets
 * callers invoke two of these methods with the preview argument left out.
 */
package com.ixlalor.mobile.managers;

import android.os.CancellationSignal;

import app.storage.StoredFile;

import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.Preview;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface PreviewStorage {

    StoredFile createPreviewLoader(Item item, CancellationSignal cancellationSignal);

    InputStream openStream(Item item);

    InputStream openPreviewStream(Item item, Preview preview);

    boolean moveToCache(Item item);

    boolean hasPreview(Item item, Preview preview);

    boolean hasEnoughSpace(Item item, Preview length);

    long getAvailableBytes();

    long getCacheSize();

    boolean isCached(Item item);

    boolean isPreviewCached(Item item, Preview preview);

    boolean recreateCacheDirectory();

    /**
     * Both output-stream factories declare IOException, so callers must handle failure to open the
     * target.
     */
    OutputStream createStream(Item item) throws IOException;

    boolean recreateFilesDirectory();

    boolean deletePreviewFromCache(Item item, Preview preview);

    OutputStream createPreviewStream(Item item, Preview preview) throws IOException;

    void clearAll() throws IOException;

    boolean isStored(Item item);

    boolean moveToFiles(Item item);

    boolean isPreviewInCache(Item item, Preview preview);

    boolean deleteItemFromCache(Item item);

    boolean deleteStoredPreview(Item item, Preview preview);

    boolean deleteStoredItem(Item item);

    boolean isItemPreviewUpToDate(Item item, Preview preview);

    boolean isInFiles(Item item);

    boolean movePreviewToFiles(Item item, Preview preview);

    /**
     * Static bridges for the two methods whose preview parameter is optional. Bit 2 of the mask i
     * replaces the preview with null, and any non-null obj is rejected with
     * UnsupportedOperationException before anything is delegated.
     */
    final class PreviewStorageDefaults {
        public static boolean hasEnoughSpace(PreviewStorage previewStorage, Item item, Preview preview, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: hasEnoughSpace");
            }
            // For example, i = 2 calls hasEnoughSpace(item, null), while i = 0 passes the given
            // preview through unchanged. i = 3 also drops it, because only bit 2 is tested.
            return previewStorage.hasEnoughSpace(item, (i & 2) != 0 ? null : preview);
        }

        public static boolean isItemPreviewUpToDate(PreviewStorage previewStorage, Item item, Preview preview, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: isItemPreviewUpToDate");
            }
            return previewStorage.isItemPreviewUpToDate(item, (i & 2) != 0 ? null : preview);
        }
    }


}
