/*
 * Reacts to a preview change for an item by either cancelling the item in DownloadManager2 or
 * dropping one preview from its queue, unless SelectionManager reports the item as selected.
 */
package com.ixlalor.mobile.actions.impl;

import com.ixlalor.mobile.items2.PreviewUpdater;
import com.ixlalor.mobile.managers.DownloadManager2;
import com.ixlalor.mobile.managers.SelectionManager;
import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.Preview;

public final class ItemPreviewSaverImpl implements PreviewUpdater {

    private final DownloadManager2 transferManager;
    private final SelectionManager itemPolicy;

    public ItemPreviewSaverImpl(
            DownloadManager2 transferManager,
            SelectionManager itemPolicy) {
        this.transferManager = transferManager;
        this.itemPolicy = itemPolicy;
    }

    @Override
    public void updatePreview(Item item, Preview preview) {
        // Selected items are left alone, because the early return skips both DownloadManager2
        // calls.
        if (itemPolicy.isSelected(item)) {
            return;
        }

        // With no preview, the item's transfer is cancelled through cancelItem, and otherwise only
        // the given preview is taken out of the queue.
        if (preview == null) {
            // Kotlin default-arguments call; the mask marks which parameters take their defaults
            transferManager.cancelItem(item, false);
        } else {
            transferManager.removeFromQueue(item, preview);
        }
    }
}
