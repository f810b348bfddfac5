/*
 * Declares loading a preview under a parent id, optionally waiting for sync, with the results
 * reported to a listener.
 */
package com.ixlalor.mobile.items2;

import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.Preview;

public interface ItemPreviewLoader {

    void loadPreview(String parentId, Preview preview, boolean waitForSync, PreviewLoadListener previewLoadListener);

    /**
     * Three of these callbacks also carry an isCanceled flag alongside the item and preview.
     */
    interface PreviewLoadListener {

        void onPreviewLoaded(Item item, Preview preview, boolean isCanceled);

        void onPreviewFailed(Item item, Preview preview, boolean isCanceled);

        void onNotEnoughSpaceToOpen();

        void onCached(Item item, Preview preview, boolean isCanceled);

        void onCancel();
    }
}
