/*
 * Implements ItemDeleter.deleteItem by calling UploadManager.cancelUpload for the item, and no
 * repository call or other work is done here.
 */
package com.ixlalor.mobile.actions.impl;

import com.ixlalor.mobile.items2.ItemDeleter;
import com.ixlalor.mobile.managers.UploadManager;
import com.ixlalor.pelteto.entities.Item;

public final class ItemRemoverImpl implements ItemDeleter {

    private final UploadManager uploadManager;

    public ItemRemoverImpl(UploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }

    @Override
    public void deleteItem(Item item) {
        uploadManager.cancelUpload(item);
    }
}
