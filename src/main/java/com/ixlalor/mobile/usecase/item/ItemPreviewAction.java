package com.ixlalor.mobile.usecase.item;

import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.Preview;

/**
 * Decides how an item can be opened from its type, previews, permissions, lock and the user's
 * configuration, and reports exactly one outcome to the callback.
 */
public interface ItemPreviewAction {

    void resolveAction(Item item, Callback callback);

    /**
     * One method per outcome of resolveAction.
     */
    interface Callback {
        /** The item is a folder. */
        void onFolder();

        /** A finished PDF preview can be shown. */
        void onPreview(Preview preview);

        /** The PDF preview exists but is not ready yet. */
        void onPreviewPending();

        /** Audio, image or video item, shown in the gallery. */
        void onMedia();

        /** The item can be opened in the viewer without a preview. */
        void onOpen();

        /** The user lacks the read permission. */
        void onNotReadable();

        /** The item is locked and may not be opened by this user. */
        void onLocked();

        /** Opening files on the mobile is blocked by the configuration. */
        void onBlocked();
    }
}
