package com.ixlalor.mobile.actions.impl;

import com.ixlalor.mobile.items2.ItemPreviewChecker;
import com.ixlalor.mobile.managers.PreviewStorage;
import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.Preview;

public final class ItemPreviewCheckImpl implements ItemPreviewChecker {

    private final PreviewStorage accessManager;

    public ItemPreviewCheckImpl(PreviewStorage accessManager) {
        this.accessManager = accessManager;
    }

    /**
     * A null preview is answered by isInFiles on the item, and a given preview is answered by
     * hasPreview for that preview.
     */
    @Override
    public boolean canPreview(Item item, Preview preview) {
        return preview == null ? accessManager.isInFiles(item)
                : accessManager.hasPreview(item, preview);
    }
}
